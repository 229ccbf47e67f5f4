// Stand-in for the host's design library: paging of a RecyclerView. When the list cannot scroll further
// down and the last page said more may follow, it asks the listener for the next page; a
// SwipeRefreshLayout, if given, refreshes from the first page. The page reports each result with
// setLoading (1 loaded, more may follow; 0 no more; -1 failed, ask again at the next end) and each
// refresh with setRefreshing (0 done, -1 failed).
package com.fenvolin.lib.design.utils.loader.page;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class PageLoader {
    private final RecyclerView mRecyclerView;
    private final OnPageLoaderListener mListener;
    private final SwipeRefreshLayout mRefreshView;
    private int mNextPage;
    private boolean mHasMore;
    private boolean mLoading;

    private PageLoader(Builder builder) {
        mRecyclerView = builder.mRecyclerView;
        mListener = builder.mListener;
        mRefreshView = builder.mRefreshView;
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                loadMoreAtEnd();
            }
        });
        if (mRefreshView != null) {
            mRefreshView.setOnRefreshListener(this::refresh);
        }
    }

    public static Builder newBuilder(RecyclerView recyclerView) {
        return new Builder(recyclerView);
    }

    public void setLoading(int state) {
        mLoading = false;
        if (state == 1) {
            mNextPage++;
            mHasMore = true;
        } else if (state == 0) {
            mHasMore = false;
        }
    }

    public void setRefreshing(int state) {
        mRefreshView.setRefreshing(false);
    }

    /** Shows the refresh spinner, if any, and asks for the first page. */
    public void doRefresh() {
        if (mRefreshView != null) {
            mRefreshView.setRefreshing(true);
        }
        refresh();
    }

    private void refresh() {
        mNextPage = 0;
        mHasMore = false;
        mLoading = false;
        mListener.onRefresh();
    }

    private void loadMoreAtEnd() {
        if (mHasMore && !mLoading && !mRecyclerView.canScrollVertically(1)) {
            mLoading = true;
            mListener.onLoad(mNextPage);
        }
    }

    public static class Builder {
        private final RecyclerView mRecyclerView;
        private OnPageLoaderListener mListener;
        private SwipeRefreshLayout mRefreshView;

        private Builder(RecyclerView recyclerView) {
            mRecyclerView = recyclerView;
        }

        public Builder setOnPageLoaderListener(OnPageLoaderListener listener) {
            mListener = listener;
            return this;
        }

        public Builder setRefreshView(SwipeRefreshLayout refreshLayout) {
            mRefreshView = refreshLayout;
            return this;
        }

        public PageLoader build() {
            return new PageLoader(this);
        }
    }
}
