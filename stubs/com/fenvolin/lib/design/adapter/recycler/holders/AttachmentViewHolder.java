// Stand-in for the host's design library: a header or footer row of an AbsAdapter. It inflates its
// layout and calls onViewCreated at once; a tap on the row calls onItemClick.
package com.fenvolin.lib.design.adapter.recycler.holders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class AttachmentViewHolder extends RecyclerView.ViewHolder {
    private final Context mContext;

    public AttachmentViewHolder(Context context, RecyclerView parent, int layoutResId) {
        super(LayoutInflater.from(context).inflate(layoutResId, parent, false));
        mContext = context;
        onViewCreated(itemView);
        itemView.setOnClickListener(v -> onItemClick(getAdapterPosition()));
    }

    protected void onViewCreated(View itemView) {
    }

    public void onBindViewHolder(int position) {
    }

    public void onItemClick(int position) {
    }

    public Context getContext() {
        return mContext;
    }
}
