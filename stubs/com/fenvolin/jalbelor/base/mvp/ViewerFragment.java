// Stand-in for the host MVP framework: the base of viewers, fragments shown by ViewerActivity. It builds
// its content from the class's _Secretary or @ContentView with the page overlay over it, binds the
// class's ButterKnife _ViewBinding, and hands results and messages on to its presenter and subclass.
package com.fenvolin.jalbelor.base.mvp;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fenvolin.jalbelor.base.ui.PageFrame;
import com.fenvolin.lib.butterfork.ButterFork;
import com.fenvolin.lib.log.Logger;
import com.fenvolin.lib.log.LoggerFactory;

public abstract class ViewerFragment<P extends IBasePresenter> extends Fragment implements IBaseViewer {
    protected Logger logger = LoggerFactory.getLogger(getClass().getSimpleName());
    /** Set by ViewerActivity. */
    P mPresenter;
    /** The page, used by the presenter's show* calls. */
    PageFrame mFrame;
    private Unbinder mUnbinder;

    public P getPresenter() {
        return mPresenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFrame = new PageFrame(getContext(), inflater, ButterFork.contentView(this), v -> onReload());
        mUnbinder = ButterKnife.bind(this, mFrame.view);
        return mFrame.view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ((BasePresenter<?>) mPresenter).onActivityResult(requestCode, resultCode, data);
    }

    /** The title in the activity's Topbar. */
    public void setTitle(int titleResId) {
        requireActivity().setTitle(titleResId);
    }

    public void showToast(int messageResId) {
        PageFrame.toast(getContext(), getString(messageResId));
    }

    /** Called when the user taps the error overlay. */
    public void onReload() {
    }

    /** A message that another page sent to this page (the activity's new intent). */
    public void handleMessage(Intent intent) {
    }

    /** @return true when the viewer handled the back press */
    public boolean onBackPressed() {
        return false;
    }
}
