// Stand-in for the host UI framework: the body its base pages share: the content layout, the page
// overlay over it (id page_overlay: the id the plug-in's merged R gives it), the loading dialog and
// the toasts.
package com.fenvolin.jalbelor.base.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.fenvolin.jalbelor.manager.notes.R;
import com.fenvolin.jalbelor.network.api.IRequestError;
import com.fenvolin.jalbelor.ui.dialog.LoadingDialog;
import com.fenvolin.lib.butterfork.annotation.ContentView;
import com.fenvolin.lib.design.utils.page.PageOverlayLayout;

public class PageFrame {
    /** The content with the overlay over it. */
    public final FrameLayout view;
    /** The inflated content layout. */
    public final View content;
    private final View.OnClickListener mReload;
    private PageOverlayLayout mOverlay;
    private LoadingDialog mDialog;

    /** @param reload called when the user taps the error overlay */
    public PageFrame(Context context, LayoutInflater inflater, ContentView contentView, View.OnClickListener reload) {
        this(context, inflater.inflate(contentView.value(), new FrameLayout(context), false), contentView.overlay(), reload);
    }

    /** A frame around a content view that the page made itself. */
    public PageFrame(Context context, View content, boolean overlay, View.OnClickListener reload) {
        view = new FrameLayout(context);
        this.content = content;
        view.addView(content);
        mReload = reload;
        if (overlay) {
            mOverlay = new PageOverlayLayout(context);
            mOverlay.setId(R.id.page_overlay);
            view.addView(mOverlay);
        }
    }

    public PageOverlayLayout getOverlay() {
        return mOverlay;
    }

    /** Puts the overlay that the page made in place of the default one. */
    public void setOverlay(PageOverlayLayout overlay) {
        if (overlay != mOverlay) {
            view.removeView(mOverlay);
            overlay.setId(mOverlay.getId());
            view.addView(overlay);
            mOverlay = overlay;
        }
    }

    /** Blocking: the loading overlay covers the page; else a loading dialog over it. */
    public void showLoading(String message, boolean cancelable, boolean blocking) {
        if (blocking && mOverlay != null) {
            mOverlay.showLoading(message);
            return;
        }
        if (mDialog == null) {
            mDialog = new LoadingDialog(view.getContext());
        }
        mDialog.setText(message);
        mDialog.setCancelable(cancelable);
        mDialog.show();
    }

    public void hideLoading() {
        if (mOverlay != null) {
            mOverlay.hideLoading();
        }
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public void showError(IRequestError error) {
        mOverlay.showError(message(error), mReload);
    }

    public void showBlank(String title) {
        if (title != null) {
            mOverlay.getBlankOverlay().setTitle(title);
        }
        mOverlay.showBlank();
    }

    public void hideBlank() {
        mOverlay.hideBlank();
    }

    public static String message(IRequestError error) {
        return error.getMessage();
    }

    public static void toast(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
