// Stand-in for the host UI framework: the base of its older fragments. onCreateView builds the content
// from getCustomLayout() or getCustomView(...) and puts it in a page frame, with the load-status layer
// when isNeedLoadStatusView() (a tap on its error calls onReload()).
package com.fenvolin.jalbelor.base.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.fenvolin.jalbelor.base.ui.PageFrame;
import com.fenvolin.jalbelor.base.ui.activity.DecorViewDelegate;

public class BaseFragment extends Fragment {
    private DecorViewDelegate mDecorViewDelegate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = getCustomLayout() != 0 ? inflater.inflate(getCustomLayout(), container, false)
                : getCustomView(inflater, container, savedInstanceState);
        PageFrame frame = new PageFrame(getContext(), content, isNeedLoadStatusView(), v -> onReload());
        mDecorViewDelegate = new DecorViewDelegate(getContext(), frame, null);
        return frame.view;
    }

    protected int getCustomLayout() {
        return 0;
    }

    protected View getCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    protected boolean isNeedLoadStatusView() {
        return false;
    }

    /** Called when the user taps the error layer. */
    public void onReload() {
    }

    public DecorViewDelegate getDecorViewDelegate() {
        return mDecorViewDelegate;
    }

    public void showLoadingDialog() {
        mDecorViewDelegate.showLoadingDialog();
    }

    public void dismissLoadingDialog() {
        mDecorViewDelegate.dismissLoadingDialog();
    }
}
