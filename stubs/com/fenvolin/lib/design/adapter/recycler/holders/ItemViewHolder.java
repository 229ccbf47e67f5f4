// Stand-in for the host's design library: the holder of one data row of an AbsAdapter. It inflates its
// layout, binds its ButterKnife _ViewBinding, calls onViewCreated before its first bind, and sends the
// row's messages to the adapter's MessageHandler.
package com.fenvolin.lib.design.adapter.recycler.holders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.fenvolin.lib.design.adapter.recycler.AbsAdapter;

import java.util.List;

public abstract class ItemViewHolder<T> extends RecyclerView.ViewHolder {
    private final Context mContext;
    private AbsAdapter<T> mAdapter;

    public ItemViewHolder(Context context, RecyclerView parent) {
        this(context, parent, new View(context));
    }

    public ItemViewHolder(Context context, RecyclerView parent, int layoutResId) {
        this(context, parent, LayoutInflater.from(context).inflate(layoutResId, parent, false));
    }

    public ItemViewHolder(Context context, RecyclerView parent, View view) {
        super(view);
        mContext = context;
        ButterKnife.bind(this, view);
    }

    /** Called by AbsAdapter: onViewCreated once, then onBindViewHolder. */
    public void performBind(AbsAdapter<T> adapter, int position, T data) {
        if (mAdapter == null) {
            mAdapter = adapter;
            onViewCreated(itemView);
        }
        onBindViewHolder(position, data);
    }

    protected abstract void onBindViewHolder(int position, T data);

    protected void onViewCreated(View itemView) {
    }

    public Context getContext() {
        return mContext;
    }

    /** @return the position of the row in the data set, or -1 */
    public int getItemPosition() {
        int position = getAdapterPosition();
        return position == RecyclerView.NO_POSITION ? -1 : position - mAdapter.getAttachment().getHeaderCount();
    }

    public List<T> getDataSet() {
        return mAdapter.getDataSet();
    }

    /** Hands the message with this row's position and item to the adapter's MessageHandler. */
    protected void sendMessage(String message) {
        int position = getItemPosition();
        if (position >= 0) {
            mAdapter.getMessageHandler().handlerMessage(message, position, getDataSet().get(position), null);
        }
    }
}
