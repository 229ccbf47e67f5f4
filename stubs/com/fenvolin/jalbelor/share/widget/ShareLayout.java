// Stand-in for the share module's share panel view: the channels given, four to a row, each a
// clickable item with its Chinese name; a click goes to the listener with the share service.
package com.fenvolin.jalbelor.share.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvolin.jalbelor.share.api.IShareService;
import com.fenvolin.jalbelor.share.model.ShareItem;
import com.qualator.framework.Framework;

import java.util.List;

public class ShareLayout extends LinearLayout {
    private static final int COLUMNS = 4;
    private int mCount;
    private String mSource;
    private OnShareItemClickListener mListener;

    public interface OnShareItemClickListener {
        void onItemClick(ShareLayout layout, int position, ShareItem shareItem, IShareService shareService);
    }

    public ShareLayout(Context context) {
        this(context, null);
    }

    public ShareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void addShareItems(List<ShareItem> items) {
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        for (final ShareItem item : items) {
            if (mCount % COLUMNS == 0) {
                LinearLayout row = new LinearLayout(getContext());
                row.setWeightSum(COLUMNS);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            final int position = mCount++;
            TextView view = new TextView(getContext());
            view.setText(item.getShareType().getLabel());
            view.setGravity(Gravity.CENTER);
            view.setPadding(0, padding, 0, padding);
            view.setOnClickListener(v -> onItemClick(position, item));
            ((LinearLayout) getChildAt(getChildCount() - 1))
                    .addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setSource(String source) {
        mSource = source;
    }

    public void setOnShareItemClickListener(OnShareItemClickListener listener) {
        mListener = listener;
    }

    private void onItemClick(int position, ShareItem item) {
        Log.i("share", mSource + " chose " + item.getShareType());
        if (mListener != null) {
            mListener.onItemClick(this, position, item, Framework.service("share_service"));
        }
    }
}
