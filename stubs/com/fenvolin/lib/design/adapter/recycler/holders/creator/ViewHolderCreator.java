// Stand-in for the host's design library: tells AbsAdapter the view type of each item and the holder
// class of each view type.
package com.fenvolin.lib.design.adapter.recycler.holders.creator;

import com.fenvolin.lib.design.adapter.recycler.holders.ItemViewHolder;

public interface ViewHolderCreator<T> {

    /** @return a view type, 0 or more */
    int getItemViewType(int position, T item);

    /** @return the holder class, with a public (Context, RecyclerView) constructor */
    Class<? extends ItemViewHolder<? extends T>> getItemViewHolder(int type);
}
