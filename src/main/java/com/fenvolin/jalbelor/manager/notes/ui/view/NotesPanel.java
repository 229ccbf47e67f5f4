/*
 * Lays out operate items as a vertical stack of rows, each row inflated from a layout and split
 * into mColumns equal weights. setOperate rebuilds everything from the list it is given, and
 * setColumns only affects the next rebuild. A tap on a cell calls the item's listener, if it has
 * one.
 */
package com.fenvolin.jalbelor.manager.notes.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvolin.jalbelor.manager.notes.R;

import java.util.ArrayList;

/**
 * A grid of operate items: rows of {@code mColumns} equal cells, each an icon over a title.
 */
public class NotesPanel extends LinearLayout {

    private int mColumns = 1;

    public NotesPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Takes effect on the next {@link #setOperate}. A count below one (never set) gives one column.
     */
    public void setColumns(int columns) {
        // Clamps the count: 0 or a negative number becomes 1, so the modulo in setOperate never
        // divides by zero.
        mColumns = Math.max(1, columns);
    }

    public void setOperate(ArrayList<? extends OperateItem> items) {
        // Clears the old rows, so a second call replaces the grid rather than adding to it.
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        LinearLayout row = null;
        for (int i = 0; i < items.size(); i++) {
            // Starts a new row every mColumns items: with 3 columns and 7 items, the rows hold 3,
            // 3 and 1, and the last row keeps a weight sum of 3, so its single cell is not
            // widened.
            if (i % mColumns == 0) {
                row = (LinearLayout) inflater.inflate(R.layout.mn_content_operate_view, this, false);
                row.setWeightSum(mColumns);
                addView(row);
            }
            final OperateItem item = items.get(i);
            View cell = inflater.inflate(R.layout.mn_operate_item_view, row, false);
            ((ImageView) cell.findViewById(R.id.icon)).setImageResource(item.getIconRes());
            ((TextView) cell.findViewById(R.id.text)).setText(item.getTitleRes());
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so a listener set after setOperate still
                    // takes effect, and an item without one ignores the tap.
                    if (item.getOnClickListener() != null) {
                        item.getOnClickListener().onItemClick();
                    }
                }
            });
            row.addView(cell);
        }
    }

    public interface OnPanelItemClickListener {
        void onItemClick();
    }

    /**
     * The older editor's (ui/) name for {@link OnPanelItemClickListener}.
     */
    public interface OnItemClickListener extends OnPanelItemClickListener {
    }
}
