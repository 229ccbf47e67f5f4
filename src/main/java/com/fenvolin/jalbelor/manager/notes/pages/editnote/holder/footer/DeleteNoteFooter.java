/*
 * Shows a footer row holding one button whose label comes from a string resource id.
 * setDeleteFootText stores the id, onViewCreated binds the button with ButterKnife, and each bind
 * writes the stored id into the button.
 */
package com.fenvolin.jalbelor.manager.notes.pages.editnote.holder.footer;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvolin.lib.design.adapter.recycler.holders.AttachmentViewHolder;
import com.fenvolin.jalbelor.manager.notes.R;

public class DeleteNoteFooter extends AttachmentViewHolder {

    /**
     * Label resource id, 0 until setDeleteFootText runs, so that call must come before the first
     * bind.
     */
    int resid;

    @BindView(R.id.delete_note)
    Button deleteBt;

    public DeleteNoteFooter(Context context, RecyclerView parentView) {
        super(context, parentView, R.layout.mn_delete_content_layout);
    }

    @Override protected void onViewCreated(View itemView) {
        ButterKnife.bind(this, itemView);
    }

    @Override public void onBindViewHolder(int position) {
        super.onBindViewHolder(position);
        deleteBt.setText(resid);
    }

    public void setDeleteFootText(final int resid) {
        this.resid = resid;
    }
}
