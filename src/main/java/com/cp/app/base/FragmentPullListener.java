/*
 * Maps XListView pulls onto a BaseListFragment's paging state, the same way ActivityPullListener
 * does for activities.
 */
package com.cp.app.base;

import com.cp.app.widget.view.xlistview.XListViewListener;

class FragmentPullListener implements XListViewListener {
    final BaseListFragment fragment;

    FragmentPullListener(BaseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.pageIndex = 0;
        fragment.isLoadingMore = false;
        fragment.refresh();
    }

    @Override
    public void onLoadMore() {
        // While isLoadingMore is set, the pull only stops the footer; otherwise pageIndex grows by
        // one before loadMore runs.
        if (!fragment.isLoadingMore) {
            fragment.pageIndex++;
            fragment.loadMore();
        } else {
            fragment.listView.stopLoadMore();
        }
    }
}
