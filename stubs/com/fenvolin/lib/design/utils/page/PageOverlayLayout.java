// Stand-in for the host's design library: the layer over a page's content that shows one state at a
// time (loading, error, blank) or nothing. The built-in overlays are made in code; an overlay made from
// a layout shows its icon and title in the views with ids @android:id/icon and @android:id/title.
package com.fenvolin.lib.design.utils.page;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class PageOverlayLayout extends FrameLayout {
    private final Overlay mLoading;
    private final Overlay mError;
    private Overlay mBlank;

    public PageOverlayLayout(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        setClickable(true);
        setVisibility(GONE);
        mLoading = new Overlay(context, true);
        mError = new Overlay(context, false);
        mBlank = new Overlay(context, false);
        mBlank.setTitle("暂无数据");
    }

    public Overlay getBlankOverlay() {
        return mBlank;
    }

    public void setBlankOverlay(Overlay overlay) {
        mBlank = overlay;
    }

    public void showLoading(CharSequence message) {
        mLoading.setTitle(message);
        show(mLoading);
    }

    /** Shows the message; a tap on the error overlay hides it and calls retry. */
    public void showError(CharSequence message, OnClickListener retry) {
        mError.setTitle(TextUtils.isEmpty(message) ? "点击重新加载" : message + "\n点击重新加载");
        mError.addOnClickListener(v -> {
            hide(mError);
            retry.onClick(v);
        });
        show(mError);
    }

    public void showBlank() {
        show(mBlank);
    }

    public void hideLoading() {
        hide(mLoading);
    }

    public void hideBlank() {
        hide(mBlank);
    }

    private void show(Overlay overlay) {
        removeAllViews();
        addView(overlay.mView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setVisibility(VISIBLE);
    }

    /** Hides the layer only while it shows this overlay. */
    private void hide(Overlay overlay) {
        if (overlay.mView.getParent() == this) {
            removeAllViews();
            setVisibility(GONE);
        }
    }

    /** One state of the layer: a view with an optional icon and title. */
    public static class Overlay {
        private final View mView;

        public Overlay(Context context, int layoutResId) {
            mView = LayoutInflater.from(context).inflate(layoutResId, new FrameLayout(context), false);
        }

        private Overlay(Context context, boolean progress) {
            LinearLayout view = new LinearLayout(context);
            view.setOrientation(LinearLayout.VERTICAL);
            view.setGravity(Gravity.CENTER);
            if (progress) {
                view.addView(new ProgressBar(context));
            }
            ImageView icon = new ImageView(context);
            icon.setId(android.R.id.icon);
            icon.setVisibility(View.GONE);
            view.addView(icon);
            TextView title = new TextView(context);
            title.setId(android.R.id.title);
            title.setGravity(Gravity.CENTER);
            view.addView(title);
            mView = view;
        }

        public void addOnClickListener(View.OnClickListener listener) {
            mView.setOnClickListener(listener);
        }

        public void setIcon(int drawableResId) {
            ImageView icon = mView.findViewById(android.R.id.icon);
            if (icon != null) {
                icon.setImageResource(drawableResId);
                icon.setVisibility(View.VISIBLE);
            }
        }

        public void setTitle(CharSequence title) {
            TextView text = mView.findViewById(android.R.id.title);
            if (text != null) {
                text.setText(title);
                text.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            }
        }
    }
}
