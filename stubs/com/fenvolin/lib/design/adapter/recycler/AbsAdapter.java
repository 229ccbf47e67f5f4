// Stand-in for the host's design library: a RecyclerView adapter over a live list of items, with header
// and footer rows (its Attachment). Data rows are made by holder classes (one class, or one per view
// type from a ViewHolderCreator); positions given to the listeners are positions in the data set.
package com.fenvolin.lib.design.adapter.recycler;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvolin.lib.design.adapter.recycler.holders.AttachmentViewHolder;
import com.fenvolin.lib.design.adapter.recycler.holders.ItemViewHolder;
import com.fenvolin.lib.design.adapter.recycler.holders.creator.ViewHolderCreator;

import java.util.ArrayList;
import java.util.List;

public class AbsAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private final ViewHolderCreator<T> mCreator;
    private final List<T> mDataSet = new ArrayList<>();
    private final Attachment mAttachment = new Attachment();
    private MessageHandler<T> mMessageHandler;
    private OnItemClickListener<T> mOnItemClickListener;
    private OnItemLongClickListener<T> mOnItemLongClickListener;

    public AbsAdapter(Context context, final Class<? extends ItemViewHolder<? extends T>> holderClass) {
        this(context, new ViewHolderCreator<T>() {
            @Override
            public int getItemViewType(int position, T item) {
                return 0;
            }

            @Override
            public Class<? extends ItemViewHolder<? extends T>> getItemViewHolder(int type) {
                return holderClass;
            }
        });
    }

    public AbsAdapter(Context context, ViewHolderCreator<T> creator) {
        mContext = context;
        mCreator = creator;
    }

    /** The live list of items: change it, then call notifyDataSetChanged. */
    public List<T> getDataSet() {
        return mDataSet;
    }

    public int getDataCount() {
        return mDataSet.size();
    }

    public Attachment getAttachment() {
        return mAttachment;
    }

    public MessageHandler<T> getMessageHandler() {
        return mMessageHandler;
    }

    public void setMessageHandler(MessageHandler<T> handler) {
        mMessageHandler = handler;
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<T> listener) {
        mOnItemLongClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mAttachment.mHeaders.size() + getDataCount() + mAttachment.mFooters.size();
    }

    /** Header and footer rows have their own negative types; data rows the creator's. */
    @Override
    public int getItemViewType(int position) {
        AttachmentViewHolder attachment = attachmentAt(position);
        if (attachment != null) {
            return -1 - mAttachment.mAll.indexOf(attachment);
        }
        int dataPosition = position - mAttachment.mHeaders.size();
        return mCreator.getItemViewType(dataPosition, mDataSet.get(dataPosition));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType < 0) {
            return mAttachment.mAll.get(-1 - viewType);
        }
        final ItemViewHolder<?> holder;
        try {
            holder = mCreator.getItemViewHolder(viewType).getConstructor(Context.class, RecyclerView.class)
                    .newInstance(mContext, (RecyclerView) parent);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getItemPosition();
            if (mOnItemClickListener != null && position >= 0) {
                mOnItemClickListener.onItemClick(position, mDataSet.get(position));
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            int position = holder.getItemPosition();
            return mOnItemLongClickListener != null && position >= 0
                    && mOnItemLongClickListener.onItemLongClick(position, mDataSet.get(position));
        });
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AttachmentViewHolder) {
            ((AttachmentViewHolder) holder).onBindViewHolder(position);
        } else {
            int dataPosition = position - mAttachment.mHeaders.size();
            ((ItemViewHolder<T>) holder).performBind(this, dataPosition, mDataSet.get(dataPosition));
        }
    }

    private AttachmentViewHolder attachmentAt(int position) {
        int headers = mAttachment.mHeaders.size();
        if (position < headers) {
            return mAttachment.mHeaders.get(position);
        }
        int footer = position - headers - getDataCount();
        return footer >= 0 ? mAttachment.mFooters.get(footer) : null;
    }

    /** The header and footer rows; each holder instance is one row and is shown at most once. */
    public class Attachment {
        private final List<AttachmentViewHolder> mHeaders = new ArrayList<>();
        private final List<AttachmentViewHolder> mFooters = new ArrayList<>();
        /** Every holder ever attached: its index gives its view type. */
        private final List<AttachmentViewHolder> mAll = new ArrayList<>();

        public void addHeader(AttachmentViewHolder header) {
            add(mHeaders, header);
        }

        public void addFooter(AttachmentViewHolder footer) {
            add(mFooters, footer);
        }

        public void removeFooter(AttachmentViewHolder footer) {
            mFooters.remove(footer);
            notifyDataSetChanged();
        }

        public int getHeaderCount() {
            return mHeaders.size();
        }

        private void add(List<AttachmentViewHolder> list, AttachmentViewHolder holder) {
            if (!mHeaders.contains(holder) && !mFooters.contains(holder)) {
                list.add(holder);
                if (!mAll.contains(holder)) {
                    mAll.add(holder);
                }
                notifyDataSetChanged();
            }
        }
    }

    public interface MessageHandler<T> {
        void handlerMessage(String message, int position, T item, Bundle extra);
    }

    public interface OnItemClickListener<T> {
        boolean onItemClick(int position, T item);
    }

    public interface OnItemLongClickListener<T> {
        boolean onItemLongClick(int position, T item);
    }
}
