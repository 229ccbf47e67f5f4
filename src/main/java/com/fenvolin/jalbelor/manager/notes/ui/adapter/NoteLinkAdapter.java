/*
 * Lists notes for the link picker in a ListView. The constructor keeps a reference to the caller's
 * list, and addData appends later pages to that same list, so getCount, getItem and getView all
 * read one shared list. getView inflates a row only once, keeps its child views in a ViewHolder on
 * the row's tag, and fills them from the note at that position, loading the first image through
 * the image service.
 */
package com.fenvolin.jalbelor.manager.notes.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvolin.jalbelor.image.api.IImageService;
import com.fenvolin.jalbelor.manager.notes.R;
import com.fenvolin.jalbelor.manager.notes.model.QualatorNotesListItem;
import com.qualator.framework.Framework;
import com.qualator.lib.imagehunter.Format;

import java.util.ArrayList;

/**
 * Rows of the older link picker (ui/): one note each, filled as pages/ NotesLinkListHolder fills
 * the same row layout. getItem returns the QualatorNotesListItem.
 */
public class NoteLinkAdapter extends BaseAdapter {

    /**
     * Caches a row's child views so that a recycled row skips the findViewById lookups.
     */
    public static class ViewHolder {
        public TextView dateDay;
        public TextView title;
        public ImageView image;
        public TextView readNum;
        public TextView praiseNum;
    }

    private Context context;
    private ArrayList<QualatorNotesListItem> items;

    public NoteLinkAdapter(Context context, ArrayList<QualatorNotesListItem> items) {
        this.context = context;
        // Stored by reference, so changes the caller makes to this list appear after
        // notifyDataSetChanged.
        this.items = items;
    }

    /**
     * Appends a page of notes after the ones already shown.
     */
    public void addData(ArrayList<QualatorNotesListItem> items) {
        // Grows the list given at construction, so the caller's list grows too; a null page makes
        // addAll throw.
        this.items.addAll(items);
        // Makes the ListView ask for the new count and draw the added rows.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row is inflated and looked up; a recycled row brings its holder back from the
        // tag set below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.mn_notes_list_by_add_link_item, parent, false);
            holder = new ViewHolder();
            holder.dateDay = (TextView) convertView.findViewById(R.id.qualator_notes_date_day);
            holder.title = (TextView) convertView.findViewById(R.id.qualator_notes_title);
            holder.image = (ImageView) convertView.findViewById(R.id.qualator_notes_image);
            holder.readNum = (TextView) convertView.findViewById(R.id.qualator_notes_read_num);
            holder.praiseNum = (TextView) convertView.findViewById(R.id.qualator_notes_praise_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every view is rewritten, so a recycled row keeps nothing of the previous note.
        QualatorNotesListItem item = items.get(position);
        holder.dateDay.setText(item.getAdd_time_new());
        holder.title.setText(item.getTitle());
        // The count strings are passed as format arguments to the string resources, not parsed, so
        // whatever the server sent appears in the text.
        holder.readNum.setText(context.getString(R.string.mn_notes_read, item.getClick_num()));
        holder.praiseNum.setText(context.getString(R.string.mn_notes_praise, item.getPraise()));
        ArrayList<String> list = item.getImg_list();
        // Only the first image is shown; without one the image is hidden.
        if (list == null || list.isEmpty() || TextUtils.isEmpty(list.get(0))) {
            holder.image.setVisibility(View.GONE);
        } else {
            // The placeholder shows until the picture arrives, and RGB_565 has no alpha and uses
            // fewer bytes per pixel than ARGB_8888, which keeps list thumbnails light.
            holder.image.setVisibility(View.VISIBLE);
            ((IImageService) Framework.service("image_service"))
                    .with(context)
                    .placeholder(R.drawable.mn_ic_diary_default)
                    .decodeFormat(Format.RGB_565)
                    .load(list.get(0))
                    .into(holder.image);
        }
        return convertView;
    }
}
