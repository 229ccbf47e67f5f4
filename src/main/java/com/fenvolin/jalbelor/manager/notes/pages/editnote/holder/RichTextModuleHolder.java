/*
 * Shows a rich text item's summary and tips in two text views, after the base holder's bind.
 */
package com.fenvolin.jalbelor.manager.notes.pages.editnote.holder;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fenvolin.jalbelor.manager.notes.R;
import com.fenvolin.jalbelor.manager.notes.model.QualatorNotesInfoItem;

public class RichTextModuleHolder extends BaseModuleHolder {

    @BindView(R.id.notes_rich_text)
    TextView mRichText;

    @BindView(R.id.notes_rich_text_tips)
    TextView mTextTips;

    public RichTextModuleHolder(Context context, RecyclerView recyclerView) {
        // The layout must contain notes_rich_text and notes_rich_text_tips, the ids its binding
        // looks up.
        super(context, recyclerView, R.layout.mn_qualator_notes_item_text_module);
    }

    @Override
    protected void onBindViewHolder(int position, QualatorNotesInfoItem item) {
        super.onBindViewHolder(position, item);
        // Both texts are set on every bind, so a recycled view does not keep an earlier item's
        // text.
        mRichText.setText(item.getSummary());
        mTextTips.setText(item.getTips());
    }
}
