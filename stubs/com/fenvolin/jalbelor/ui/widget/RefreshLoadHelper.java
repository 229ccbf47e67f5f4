// Stand-in for the host's list widgets: LoadHelper's paging of a ListView plus pull to refresh with its
// SwipeRefreshLayout (a pull asks the listener for onRefresh).
package com.fenvolin.jalbelor.ui.widget;

import android.widget.AbsListView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class RefreshLoadHelper extends LoadHelper {
    private final SwipeRefreshLayout mRefreshLayout;

    public RefreshLoadHelper(SwipeRefreshLayout refreshLayout, ListView listView) {
        super(listView);
        mRefreshLayout = refreshLayout;
    }

    public void setOnRefreshLoadListener(final OnRefreshLoadListener listener) {
        setOnLoadListener(listener);
        mRefreshLayout.setOnRefreshListener(listener::onRefresh);
    }

    public void setOnListViewScrollListener(AbsListView.OnScrollListener listener) {
        setScrollListener(listener);
    }

    public void setRefreshing(boolean refreshing) {
        mRefreshLayout.setRefreshing(refreshing);
    }

    public void setEnableRefresh(boolean enable) {
        mRefreshLayout.setEnabled(enable);
    }

    public interface OnRefreshLoadListener extends OnLoadListener {
        void onRefresh();
    }
}
