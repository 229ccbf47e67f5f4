// Stand-in for the host MVP framework: the base of presenters. ViewerActivity attaches one to its viewer
// (a ViewerFragment) with the launching page's extras; its show* calls act on the viewer's page.
package com.fenvolin.jalbelor.base.mvp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.fenvolin.jalbelor.base.ui.PageFrame;
import com.fenvolin.jalbelor.network.api.IRequestError;
import com.fenvolin.lib.mvp.itfc.IViewer;

public abstract class BasePresenter<V extends IBaseViewer> implements IBasePresenter {
    /** The launching page's extras, set by ViewerActivity. */
    Bundle mArguments;
    private V mViewer;

    @SuppressWarnings("unchecked")
    public <T extends IViewer> void onAttachViewer(T viewer) {
        mViewer = (V) viewer;
    }

    public V getViewer() {
        return mViewer;
    }

    public Bundle getArguments() {
        return mArguments;
    }

    public Context getContext() {
        return ((Fragment) mViewer).getContext();
    }

    /** Results of the pages that the viewer or its activity started for a result. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** The loading overlay over the viewer's page. */
    public void showLoading() {
        frame().showLoading(null, false, true);
    }

    public void hideLoading() {
        frame().hideLoading();
    }

    public void showError(IRequestError error) {
        frame().showError(error);
    }

    public void showToast(IRequestError error) {
        PageFrame.toast(getContext(), PageFrame.message(error));
    }

    public void showToast(int messageResId) {
        PageFrame.toast(getContext(), getContext().getString(messageResId));
    }

    private PageFrame frame() {
        return ((ViewerFragment<?>) mViewer).mFrame;
    }
}
