// Stand-in for the share module's share sheet: a dialog at the bottom of the screen with a share
// panel (ShareLayout) per item view, in their index order, and a cancel button.
package com.fenvolin.jalbelor.share.widget.bottomsheet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvolin.jalbelor.share.api.IShareService;
import com.fenvolin.jalbelor.share.model.ShareItem;
import com.fenvolin.jalbelor.share.widget.ShareLayout;

import java.util.ArrayList;
import java.util.List;

public class BottomSheetShareDialog extends Dialog {

    BottomSheetShareDialog(Context context, Builder builder) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        for (final ShareLayoutItemView itemView : builder.mItemViews) {
            ShareLayout layout = new ShareLayout(context);
            layout.setSource(itemView.mSource);
            layout.addShareItems(itemView.mItems);
            layout.setOnShareItemClickListener((shareLayout, position, item, service) ->
                    itemView.onItemClick(this, shareLayout, position, item, service));
            content.addView(layout);
        }
        if (builder.mNegativeText != null) {
            TextView cancel = new TextView(context);
            int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
            cancel.setPadding(0, padding, 0, padding);
            cancel.setGravity(Gravity.CENTER);
            cancel.setText(builder.mNegativeText);
            cancel.setOnClickListener(v -> {
                if (builder.mNegativeListener != null) {
                    builder.mNegativeListener.onClick(this, BUTTON_NEGATIVE);
                }
                dismiss();
            });
            content.addView(cancel);
        }
        setContentView(content);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static class Builder {
        private final Context mContext;
        private final List<ShareLayoutItemView> mItemViews = new ArrayList<>();
        private CharSequence mNegativeText;
        private DialogInterface.OnClickListener mNegativeListener;

        /** @param source where the sheet is shown (each item view carries it for its panel) */
        public Builder(Context context, String source) {
            mContext = context;
        }

        public Builder addItemView(ShareLayoutItemView itemView) {
            mItemViews.add(Math.min(itemView.mIndex, mItemViews.size()), itemView);
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            mNegativeText = text;
            mNegativeListener = listener;
            return this;
        }

        public BottomSheetShareDialog create() {
            return new BottomSheetShareDialog(mContext, this);
        }
    }

    /** One panel of channels in the sheet; the caller's subclass does the sharing on a click. */
    public static class ShareLayoutItemView {
        private final String mSource;
        private final int mIndex;
        private final List<ShareItem> mItems;

        public ShareLayoutItemView(String source, int index, List<ShareItem> items) {
            mSource = source;
            mIndex = index;
            mItems = items;
        }

        /** Called with the chosen channel; the panel has logged the choice already. */
        public void onItemClick(BottomSheetShareDialog dialog, ShareLayout layout, int position, ShareItem shareItem,
                IShareService service) {
        }
    }
}
