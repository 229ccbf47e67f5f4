/*
 * Renders one note row for the add-link list. onBindViewHolder copies the item's date, title, read
 * count and praise count into views that NotesLinkListHolder_ViewBinding assigns. It shows the
 * first entry of the item's image list through the framework's image service, and hides the image
 * view when there is no usable entry.
 */
package com.fenvolin.jalbelor.manager.notes.pages.addmynotelink.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fenvolin.lib.design.adapter.recycler.holders.ItemViewHolder;
import com.fenvolin.jalbelor.image.api.IImageService;
import com.fenvolin.jalbelor.manager.notes.R;
import com.fenvolin.jalbelor.manager.notes.model.QualatorNotesListItem;
import com.qualator.framework.Framework;
import com.qualator.lib.imagehunter.Format;

import java.util.ArrayList;

/**
 * One row of the note list in the add-link page, bound to a QualatorNotesListItem.
 */
public class NotesLinkListHolder extends ItemViewHolder<QualatorNotesListItem> {

    /**
     * Package-private rather than private because NotesLinkListHolder_ViewBinding assigns these
     * fields directly.
     */
    @BindView(R.id.qualator_notes_date_day)
    TextView notes_date_day;
    @BindView(R.id.qualator_notes_title)
    TextView notes_title;
    @BindView(R.id.qualator_notes_image)
    ImageView notes_image;
    @BindView(R.id.qualator_notes_read_num)
    TextView read;
    @BindView(R.id.qualator_notes_praise_num)
    TextView praise;

    public NotesLinkListHolder(Context context, RecyclerView recyclerView) {
        super(context, recyclerView, R.layout.mn_notes_list_by_add_link_item);

    }

    @Override
    protected void onBindViewHolder(int position, QualatorNotesListItem data) {
        notes_date_day.setText(data.getAdd_time_new());
        notes_title.setText(data.getTitle());
        read.setText(getContext().getString(R.string.mn_notes_read, data.getClick_num()));
        praise.setText(getContext().getString(R.string.mn_notes_praise, data.getPraise()));
        ArrayList<String> list = data.getImg_list();
        // A null list, an empty list or an empty first URL all hide the image; only index 0 is
        // ever loaded.
        if (list == null || list.isEmpty() || TextUtils.isEmpty(list.get(0))) {
            notes_image.setVisibility(View.GONE);
        } else {
            // Set back to VISIBLE because a recycled holder may still carry GONE from an earlier
            // row.
            notes_image.setVisibility(View.VISIBLE);
            ((IImageService) Framework.service("image_service"))
                    .with(getContext())
                    .placeholder(R.drawable.mn_ic_diary_default)
                    .decodeFormat(Format.RGB_565)
                    .load(list.get(0))
                    .into(notes_image);
        }
    }
}
