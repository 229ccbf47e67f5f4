/*
 * Binds an in-memory list of note items to the row views of an Android list. The items list holds
 * the rows in order: getCount and getView read it, while appendData, removeItem, replaceItem and
 * removeAllData change it, and all but removeAllData call notifyDataSetChanged so the list
 * redraws. getView reuses inflated rows through a ViewHolder kept in the row's tag. It fills in
 * the date, the title with draft styling, the counts and the first image, then wires each button
 * to the OnItemActionListener given to setListener.
 */
package com.fenvolin.jalbelor.manager.notes.ui.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvolin.android.lib.wdutils.WDDeviceUtils;
import com.fenvolin.jalbelor.base.ui.adapter.FenvoLinAdapter;
import com.fenvolin.jalbelor.base.util.WDBusinessUtils;
import com.fenvolin.jalbelor.image.api.IImageService;
import com.fenvolin.jalbelor.manager.notes.R;
import com.fenvolin.jalbelor.manager.notes.model.QualatorNotesListItem;
import com.qualator.framework.Framework;
import com.qualator.lib.imagehunter.Format;

import java.util.ArrayList;
import java.util.List;

public class NotesListItemAdapter extends FenvoLinAdapter<QualatorNotesListItem> {

    /**
     * Caches the child views of one inflated row so a recycled row skips the findViewById lookups;
     * it is stored as the row view's tag.
     */
    public static class ViewHolder {
        public TextView dateDay;
        public TextView title;
        public ImageView image;
        public View preview;
        public View copy;
        public View spread;
        public View share;
        public View readPraiseLayout;
        public TextView readNum;
        public TextView praiseNum;
        public View operateFile;
    }

    /**
     * Callbacks for taps on a row and its buttons; each gets the item and adapter position
     * captured when the row was last bound.
     */
    public interface OnItemActionListener {
        void onItemClick(QualatorNotesListItem item, int position);
        void onPreviewClick(QualatorNotesListItem item, int position);
        void onCopyClick(QualatorNotesListItem item, int position);
        void onShareClick(QualatorNotesListItem item, int position);
        void onItemLongClick(QualatorNotesListItem item, int position);
        void onSpreadClick(QualatorNotesListItem item, int position);
    }

    /**
     * Starts empty and is owned by the adapter; appendData copies elements in one by one rather
     * than keeping the caller's list.
     */
    private List<QualatorNotesListItem> items = new ArrayList<QualatorNotesListItem>();
    private LayoutInflater inflater;
    /**
     * May stay null; every click handler checks it first, so taps are then ignored.
     */
    protected OnItemActionListener listener = null;

    public NotesListItemAdapter(Context context) {
        super(context);
        this.mContext=context;
        inflater = LayoutInflater.from(context);

        // Screen width less four times the horizontal padding dimension, in pixels, truncated to
        // int.
        int imageW = (int)(WDDeviceUtils.getScreenWidth(Framework.appContext()) - 4 * context.getResources().getDimension(R.dimen.wd_padding_horizontal_3));
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }
    
    @Override
    public int getCount() {
        return items != null && !items.isEmpty() ? items.size() : 0;
    }
    
    /**
     * Out-of-range positions are ignored without a redraw.
     */
    public void removeItem(int pos) {
        if (items != null && pos >= 0 && pos < items.size()) {
            items.remove(pos);
            notifyDataSetChanged();
        }
    }
    
    /**
     * Replaces only when the item at pos has the same id as obj, so a position that now holds a
     * different note is left alone, though the list still redraws. Any Exception or Error, for
     * example a null id at pos, is logged and handed to the business handler instead of
     * propagating.
     */
    public void replaceItem(int pos, QualatorNotesListItem obj) {
    	try{
	        if (pos >= 0 && pos < items.size() && obj != null) {
	            if (items.get(pos).getId().equals(obj.getId())) {
	                items.remove(pos);
	                items.add(pos, obj);
	            }
	            notifyDataSetChanged();
	        }
    	} catch(Exception e) {
    		e.printStackTrace();
    		WDBusinessUtils.dealWithException(e);
    	} catch (Error error) {
    		error.printStackTrace();
    		WDBusinessUtils.dealWithException(error);
    	}
    }

    @Override
    public Object getItem(int position) {
        // Clamps the position into range: with 3 items, position 5 returns the item at index 2 and
        // -1 the item at index 0; an empty list gives null.
        return !items.isEmpty() ? items.get(position >= items.size() ? items.size() - 1 : (position < 0 ? 0 : position)) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids shift when rows are removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A new row is inflated only when there is no view to recycle; otherwise the holder comes
        // back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.mn_notes_list_item, null);
            holder.dateDay = (TextView) convertView.findViewById(R.id.qualator_notes_date_day);
            holder.title = (TextView) convertView.findViewById(R.id.qualator_notes_title);
            holder.image = (ImageView) convertView.findViewById(R.id.qualator_notes_image);
            holder.preview = convertView.findViewById(R.id.qualator_notes_preview);
            holder.copy = convertView.findViewById(R.id.qualator_notes_copy);
            holder.spread = convertView.findViewById(R.id.qualator_notes_spread);
            holder.share = convertView.findViewById(R.id.qualator_notes_share);
            holder.readPraiseLayout = convertView.findViewById(R.id.qualator_notes_read_praise_layout);
            holder.readNum = (TextView) convertView.findViewById(R.id.qualator_notes_read_num);
            holder.praiseNum = (TextView) convertView.findViewById(R.id.qualator_notes_praise_num);
            holder.operateFile = convertView.findViewById(R.id.operate_file);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Unlike getItem, this index is not clamped, so position must be within the list.
        final QualatorNotesListItem item = items.get(position);

        if (item != null) {
            try {
                holder.dateDay.setText(item.getAdd_time_new());

                // A draft flag of "1" prefixes the title and hides the file operations and
                // read/praise counts; other values show the plain title.
                if ("1".equals(item.getDraft())) {
                    String preStr = mContext.getString(R.string.mn_qualator_diary_pre_str);
                    String fullTitle = preStr + item.getTitle();
                    SpannableStringBuilder span = new SpannableStringBuilder(fullTitle);
                    ForegroundColorSpan redFontSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.wd_font_color_red));
                    AbsoluteSizeSpan largeSpan = new AbsoluteSizeSpan(mContext.getResources().getDimensionPixelSize(R.dimen.wd_font_l));
                    // Both spans cover only characters 0 to 3 of fullTitle, whatever the prefix
                    // length.
                    span.setSpan(redFontSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    span.setSpan(largeSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.title.setText(span);

                    // Visibility is set in both branches because a recycled row may still show the
                    // other state.
                    holder.operateFile.setVisibility(View.GONE);
                    holder.readPraiseLayout.setVisibility(View.GONE);
                } else {
                    holder.title.setText(item.getTitle());

                    holder.operateFile.setVisibility(View.VISIBLE);
                    holder.readPraiseLayout.setVisibility(View.VISIBLE);
                }

                bindImage(holder, item);

                // The read and praise format strings are filled with the item's click count and
                // praise count.
                holder.readNum.setText(mContext.getString(R.string.mn_notes_read, item.getClick_num()));
                holder.praiseNum.setText(mContext.getString(R.string.mn_notes_praise, item.getPraise()));
            } catch (Exception e) {
                e.printStackTrace();
                WDBusinessUtils.dealWithException(e);
            }

            // Listeners are set again on every bind so a recycled row reports its current item and
            // position; the failure catch above does not skip them.
            holder.preview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPreviewClick(item, position);
                    }
                }
            });

            holder.copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCopyClick(item, position);
                    }
                }
            });

            holder.spread.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSpreadClick(item, position);
                    }
                }
            });

            holder.share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onShareClick(item, position);
                    }
                }
            });

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(item, position);
                    }
                }
            });

            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onItemLongClick(item, position);
                    }
                    // Returning true consumes the long press, so a plain click is not delivered as
                    // well.
                    return true;
                }
            });
        }
        return convertView;
    }

    private void bindImage(ViewHolder holder, QualatorNotesListItem item) {
        ArrayList<String> images = item.getImg_list();

        // Only the first URL is shown; a null or empty list, or an empty first URL, hides the
        // image view, which a recycled row needs.
        if (images != null && !images.isEmpty() && !TextUtils.isEmpty(images.get(0))) {
            holder.image.setVisibility(View.VISIBLE);
            // The image service is looked up by name; RGB_565 decoding uses 2 bytes per pixel
            // instead of 4, at the cost of alpha.
            IImageService imageService = Framework.service("image_service");
            imageService.with(mContext)
                    .placeholder(R.drawable.mn_ic_diary_default)
                    .decodeFormat(Format.RGB_565)
                    .load(images.get(0))
                    .into(holder.image);
        } else {
            holder.image.setVisibility(View.GONE);
        }
    }

    /**
     * Clears without notifying, so the list keeps showing the old rows until the next change
     * notification, such as the one appendData sends.
     */
    public void removeAllData() {
        items.clear();
    }

    /**
     * A null list is ignored; elements are appended in order followed by a single redraw.
     */
    public void appendData(List<QualatorNotesListItem> list) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                items.add(list.get(i));
            }
            notifyDataSetChanged();
        }
    }
}
