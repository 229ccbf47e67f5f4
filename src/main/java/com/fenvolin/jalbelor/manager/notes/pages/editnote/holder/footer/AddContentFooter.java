/*
 * Supplies a footer row for a RecyclerView by inflating the add-content layout through the
 * AttachmentViewHolder base, adding no binding or behaviour of its own.
 */
package com.fenvolin.jalbelor.manager.notes.pages.editnote.holder.footer;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvolin.lib.design.adapter.recycler.holders.AttachmentViewHolder;
import com.fenvolin.jalbelor.manager.notes.R;

public class AddContentFooter extends AttachmentViewHolder {

    public AddContentFooter(Context context, RecyclerView parentView) {
        super(context, parentView, R.layout.mn_add_content_layout);
    }

}
