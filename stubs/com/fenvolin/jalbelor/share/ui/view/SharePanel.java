// Stand-in for the share module's older share panel view: one button per channel added, four to a
// row, labelled with its Chinese name; a click goes to the listener's shareTo.
package com.fenvolin.jalbelor.share.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvolin.jalbelor.share.ShareType;

public class SharePanel extends LinearLayout {
    private static final int COLUMNS = 4;
    private int mCount;
    private OnShareListener mListener;

    public interface OnShareListener {
        void shareTo(ShareType type);
    }

    public SharePanel(Context context) {
        this(context, null);
    }

    public SharePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void addShareTypes(ShareType[] types) {
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        for (final ShareType type : types) {
            if (mCount++ % COLUMNS == 0) {
                LinearLayout row = new LinearLayout(getContext());
                row.setWeightSum(COLUMNS);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            TextView view = new TextView(getContext());
            view.setText(type.getLabel());
            view.setGravity(Gravity.CENTER);
            view.setPadding(0, padding, 0, padding);
            view.setOnClickListener(v -> {
                Log.i("share", "chose " + type);
                if (mListener != null) {
                    mListener.shareTo(type);
                }
            });
            ((LinearLayout) getChildAt(getChildCount() - 1))
                    .addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setOnShareListener(OnShareListener listener) {
        mListener = listener;
    }
}
