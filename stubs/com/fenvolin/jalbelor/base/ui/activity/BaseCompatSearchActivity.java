// Stand-in for the host UI framework: a page whose app bar holds an open search box instead of a title.
// The box hands every submit (the keyboard's search key) to its listener, an empty one too.
package com.fenvolin.jalbelor.base.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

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
        mSearchView = new SearchBox(this);
        mSearchView.setIconifiedByDefault(false);
        topbar.addView(mSearchView, new Toolbar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public SearchView getSearchView() {
        return mSearchView;
    }

    /** androidx's SearchView drops an empty submit; the host's box passes it on. */
    private static class SearchBox extends SearchView {
        private OnQueryTextListener mListener;

        SearchBox(Context context) {
            super(context);
            TextView text = findViewById(androidx.appcompat.R.id.search_src_text);
            text.setOnEditorActionListener((v, actionId, event) -> {
                if (v.length() == 0 && mListener != null) {
                    mListener.onQueryTextSubmit("");
                } else {
                    setQuery(v.getText(), true);
                }
                return true;
            });
        }

        @Override
        public void setOnQueryTextListener(OnQueryTextListener listener) {
            super.setOnQueryTextListener(listener);
            mListener = listener;
        }
    }
}
