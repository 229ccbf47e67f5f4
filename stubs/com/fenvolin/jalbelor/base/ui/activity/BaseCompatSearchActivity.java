// Stand-in for the host UI framework: a page whose app bar holds an open search box instead of a title.
package com.fenvolin.jalbelor.base.ui.activity;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.fenvolin.lib.design.widget.appbar.Topbar;
import com.google.android.material.appbar.AppBarLayout;

public class BaseCompatSearchActivity extends BaseCompatActivity {
    private SearchView mSearchView;

    @Override
    public void onAppBarCreated(AppBarLayout appBarLayout, Topbar topbar, Bundle savedInstanceState) {
        super.onAppBarCreated(appBarLayout, topbar, savedInstanceState);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mSearchView = new SearchView(this);
        mSearchView.setIconifiedByDefault(false);
        topbar.addView(mSearchView, new Toolbar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public SearchView getSearchView() {
        return mSearchView;
    }
}
