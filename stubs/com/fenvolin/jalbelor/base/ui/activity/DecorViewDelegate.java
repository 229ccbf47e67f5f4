// Stand-in for the host UI framework: what its older pages (BaseActivity, BaseFragment) put around their
// content: the title bar (back, title or a centre view, right views; none for a fragment) and the page
// frame (load-status layer, loading dialog, toasts).
package com.fenvolin.jalbelor.base.ui.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.fenvolin.jalbelor.base.ui.PageFrame;
import com.fenvolin.jalbelor.network.api.IRequestError;
import com.fenvolin.lib.design.widget.appbar.Topbar;

public class DecorViewDelegate {
    private final Context mContext;
    private final PageFrame mFrame;
    private final Topbar mTitleBar;
    private LinearLayout mRight;

    /** @param titleBar the page's title bar, or null */
    public DecorViewDelegate(Context context, PageFrame frame, Topbar titleBar) {
        mContext = context;
        mFrame = frame;
        mTitleBar = titleBar;
    }

    public void showLoadingDialog() {
        showLoadingDialog(null, true, false);
    }

    public void showLoadingDialog(boolean cancelable, boolean blocking) {
        showLoadingDialog(null, cancelable, blocking);
    }

    /** Blocking: the load-status layer covers the content; else a loading dialog. */
    public void showLoadingDialog(String message, boolean cancelable, boolean blocking) {
        mFrame.showLoading(message, cancelable, blocking);
    }

    public void dismissLoadingDialog() {
        mFrame.hideLoading();
    }

    /** keepContent: the content stays and the error is a toast; else the error layer with its reload. */
    public void showRequestError(boolean showToast, boolean keepContent, IRequestError error) {
        mFrame.hideLoading();
        if (!keepContent && mFrame.getOverlay() != null) {
            mFrame.showError(error);
        } else if (showToast) {
            PageFrame.toast(mContext, PageFrame.message(error));
        }
    }

    public void showNoData(String message, int iconResId) {
        mFrame.getOverlay().getBlankOverlay().setIcon(iconResId);
        mFrame.showBlank(message);
    }

    public void addRightTextView(String text, View.OnClickListener listener) {
        TextView view = new TextView(mContext);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        view.setPadding(padding, 0, padding, 0);
        addRightView(view, listener);
    }

    public void addRightView(View view) {
        addRightView(view, null);
    }

    public void addRightView(View view, View.OnClickListener listener) {
        if (mRight == null) {
            mRight = new LinearLayout(mContext);
            mTitleBar.addView(mRight, new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
        }
        if (listener != null) {
            view.setOnClickListener(listener);
        }
        mRight.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setRightViewEnabled(boolean enabled) {
        for (int i = 0; mRight != null && i < mRight.getChildCount(); i++) {
            mRight.getChildAt(i).setEnabled(enabled);
        }
    }

    public void setRightViewVisibility(int visibility) {
        if (mRight != null) {
            mRight.setVisibility(visibility);
        }
    }

    public void setTitle(CharSequence title) {
        mTitleBar.setTitle(TextUtils.isEmpty(title) ? "" : title);
    }

    /** The view takes the title's place in the middle of the bar. */
    public void setTitleCenterView(View view, ViewGroup.LayoutParams params) {
        mTitleBar.setTitle("");
        Toolbar.LayoutParams centre = new Toolbar.LayoutParams(params.width, params.height, Gravity.CENTER);
        mTitleBar.addView(view, centre);
    }
}
