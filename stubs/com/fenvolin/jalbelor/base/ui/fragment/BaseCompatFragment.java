// Stand-in for the host UI framework: the base of its androidx fragments. onCreateView builds the
// content from the class's _Secretary or @ContentView with the page overlay over it and binds the
// class's ButterKnife _ViewBinding (unbound in onDestroyView).
package com.fenvolin.jalbelor.base.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fenvolin.jalbelor.base.ui.PageFrame;
import com.fenvolin.jalbelor.network.api.IRequestError;
import com.fenvolin.lib.butterfork.ButterFork;
import com.fenvolin.lib.butterfork.annotation.ContentView;
import com.fenvolin.lib.design.utils.page.PageOverlayLayout;

public class BaseCompatFragment extends Fragment {
    private PageFrame mFrame;
    private Unbinder mUnbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ContentView contentView = ButterFork.contentView(this);
        mFrame = new PageFrame(getContext(), inflater, contentView, v -> onReload());
        if (contentView.overlay()) {
            mFrame.setOverlay(onCreatePageOverlay(inflater, mFrame.view, savedInstanceState, mFrame.content));
        }
        mUnbinder = ButterKnife.bind(this, mFrame.view);
        return mFrame.view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
    }

    /** @return the overlay of the page; by default the one the frame made (container holds it) */
    public PageOverlayLayout onCreatePageOverlay(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, View view) {
        return mFrame.getOverlay();
    }

    /** Called when the user taps the error overlay. */
    public void onReload() {
    }

    public void showLoading(String message, boolean cancelable, boolean blocking) {
        mFrame.showLoading(message, cancelable, blocking);
    }

    public void hideLoading() {
        mFrame.hideLoading();
    }

    public void showToast(int messageResId) {
        PageFrame.toast(getContext(), getString(messageResId));
    }

    public void showToast(IRequestError error) {
        PageFrame.toast(getContext(), PageFrame.message(error));
    }

    public void showError(IRequestError error) {
        mFrame.showError(error);
    }

    public void showBlank() {
        mFrame.showBlank(null);
    }
}
