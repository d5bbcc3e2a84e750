package com.cp.app.widget.view.xlistview;

/**
 * 下拉刷新、上拉加载更多的回调。
 */
public interface XListViewListener {
	void onRefresh();

	void onLoadMore();
}
