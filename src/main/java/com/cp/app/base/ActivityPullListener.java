/*
 * Connects XListView pull gestures to an XListViewBaseActivity and keeps its paging state in step.
 */
package com.cp.app.base;

import com.cp.app.widget.view.xlistview.XListViewListener;

class ActivityPullListener implements XListViewListener {
    final XListViewBaseActivity activity;

    ActivityPullListener(XListViewBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // A refresh restarts paging at page 0 and clears loadingMore so that later load-more pulls
        // are accepted again.
        activity.pageIndex = 0;
        activity.loadingMore = false;
        activity.refresh();
    }

    @Override
    public void onLoadMore() {
        // While loadingMore is set, the pull only stops the footer; otherwise pageIndex advances
        // by one (for example 2 to 3) before loadMore runs.
        if (!activity.loadingMore) {
            activity.pageIndex++;
            activity.loadMore();
        } else {
            activity.listView.stopLoadMore();
        }
    }
}
