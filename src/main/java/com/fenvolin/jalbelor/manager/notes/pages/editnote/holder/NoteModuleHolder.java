/*
 * Binds a notes module row from the item's diary: its title, browse count, praise count and cover
 * image.
 */
package com.fenvolin.jalbelor.manager.notes.pages.editnote.holder;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fenvolin.jalbelor.image.api.IImageService;
import com.fenvolin.jalbelor.manager.notes.R;
import com.fenvolin.jalbelor.manager.notes.model.QualatorNotesInfoItem;
import com.qualator.framework.Framework;
import com.qualator.lib.imagehunter.Format;

public class NoteModuleHolder extends BaseModuleHolder {

    /**
     * These fields are filled by ButterKnife from the listed ids and are null until that binding
     * has run.
     */
    @BindView(R.id.notes_title)
    TextView notesTitleTV;
    @BindView(R.id.browse_number)
    TextView browseNumberTV;
    @BindView(R.id.praise_number)
    TextView praiseNumberTV;
    @BindView(R.id.notes_img_view)
    ImageView imageView;
    public NoteModuleHolder(Context context, RecyclerView parent) {
        super(context,parent,R.layout.mn_qualator_notes_item_notes_module);
    }

    @Override
    protected void onBindViewHolder(int position, QualatorNotesInfoItem item) {
        super.onBindViewHolder(position, item);
        // The item's diary must be non-null, since every field below is read from it without a
        // check.
        notesTitleTV.setText(item.getDiary().getTitle());
        browseNumberTV.setText(item.getDiary().getClick_num());
        praiseNumberTV.setText(item.getDiary().getPraise());
        // The image load is skipped when the image URL is null or empty; a recycled view then
        // drops its previous image.
        if (!TextUtils.isEmpty(item.getDiary().getImage())) {
            ((IImageService) Framework.service("image_service")).with(getContext()).decodeFormat(Format
                    .RGB_565).load(item.getDiary().getImage()).into(imageView);
        } else {
            imageView.setImageDrawable(null);
        }
    }
}
