/*
 * Handles the same list messages as FragmentListHandler, but for an XListViewBaseActivity and with
 * literal codes. 0 shows the network error on the list helper plus a toast, 1 calls requestPage
 * with the current requestType, 33 replaces the adapter's items, 49 appends them, and 51 only ends
 * the loading state.
 */
package com.cp.app.base;

import android.os.Handler;
import android.os.Message;

import com.cp.app.R;
import com.cp.app.util.ViewUtils;

import java.util.List;

/**
 * 分页Activity的消息: 0 无网络, 1 发起列表请求, 33 刷新(替换数据), 49 加载更多(追加数据), 51 无数据
 */
class ListHandler extends Handler {
	final XListViewBaseActivity activity;

	ListHandler(XListViewBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			activity.listViewHelper.showNetworkError();
			ViewUtils.showToast(activity.getResources().getString(R.string.network_unavailable_error));
			break;
		case 1:
			activity.requestPage(activity.requestType);
			break;
		case 33:
			items().clear();
			items().addAll((List) msg.obj);
			showList();
			break;
		case 49:
			items().addAll((List) msg.obj);
			showList();
			break;
		case 51:
			activity.hideLoading();
			activity.listView.stopRefresh();
			activity.listView.stopLoadMore();
			// Rows from earlier pages stay when a later page is empty; showLoadingHint runs only
			// when the list holds nothing.
			if (items().isEmpty()) {
				activity.showLoadingHint();
			}
			break;
		}
	}

	/** 列表数据为adapter自己的list, 子类持有的同一list随之更新 */
	private List items() {
		if (activity.listAdapter.getItems() == null) {
			// On first use the activity's dataList becomes the adapter's list, so later clear and
			// addAll calls change that list.
			activity.listAdapter.setItems(activity.dataList);
		}
		return activity.listAdapter.getItems();
	}

	private void showList() {
		activity.hideLoading();
		activity.listView.stopRefresh();
		activity.listView.stopLoadMore();
		activity.listAdapter.notifyDataSetChanged();
		// lastItem is passed on unchanged; this handler never sets it.
		activity.onItemLoaded(activity.lastItem);
	}
}
