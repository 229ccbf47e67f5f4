// Stand-in for the web view module's fragment: shows the address it was given (argument "url") instead
// of loading the page; refresh() shows it again and counts the loads.
package com.fenvolin.jalbelor.webview.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class BaseWebViewFragment extends Fragment {
    private TextView mView;
    private int mLoads;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = new TextView(getContext());
        refresh();
        return mView;
    }

    public void refresh() {
        mLoads++;
        mView.setText("网页 " + getArguments().getString("url") + (mLoads > 1 ? "（第" + mLoads + "次加载）" : ""));
    }
}
