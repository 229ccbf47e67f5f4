// Stand-in for the host's list widgets: load-more paging of a ListView. A footer says the state; when the
// list shows its last row and the last page said more may follow, the listener is asked for the next
// page. The page reports each result with setLoading (1 loaded, more may follow; 0 no more; -1 failed:
// a tap on the footer asks again).
package com.fenvolin.jalbelor.ui.widget;

import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

public class LoadHelper implements AbsListView.OnScrollListener {
    private final TextView mFooter;
    private OnLoadListener mListener;
    private AbsListView.OnScrollListener mScrollListener;
    private boolean mHasMore;
    private boolean mLoading;

    public LoadHelper(ListView listView) {
        mFooter = new TextView(listView.getContext());
        mFooter.setGravity(Gravity.CENTER);
        int padding = (int) (12 * listView.getResources().getDisplayMetrics().density);
        mFooter.setPadding(padding, padding, padding, padding);
        mFooter.setOnClickListener(v -> load());
        listView.addFooterView(mFooter, null, false);
        listView.setOnScrollListener(this);
        setLoading(0);
    }

    public void setOnLoadListener(OnLoadListener listener) {
        mListener = listener;
    }

    /** Scroll events of the list go on to this listener too. */
    void setScrollListener(AbsListView.OnScrollListener listener) {
        mScrollListener = listener;
    }

    public void setLoading(int state) {
        mLoading = false;
        mHasMore = state == 1;
        mFooter.setEnabled(state == -1);
        mFooter.setText(state == 1 ? "上拉加载更多" : state == -1 ? "加载失败，点击重试" : "没有更多了");
    }

    private void load() {
        if (mListener != null && !mLoading) {
            mLoading = true;
            mFooter.setText("加载中…");
            mListener.onLoad();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mHasMore && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            load();
        }
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    public interface OnLoadListener {
        void onLoad();
    }
}
