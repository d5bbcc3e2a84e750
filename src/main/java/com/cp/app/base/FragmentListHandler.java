/*
 * Applies list results to a BaseListFragment on the handler's thread. Messages 33 and 49 replace
 * or append the adapter's items and then end the loading state, 51 only ends it, and the load
 * message starts a first-page request. FragmentListResponseListener decides between 33 and 49 by
 * reading requestType2.
 */
package com.cp.app.base;

import android.os.Handler;
import android.os.Message;

import com.cp.app.R;
import com.cp.app.util.ViewUtils;

import java.util.List;

/**
 * 分页Fragment的消息: 0 无网络, 1 发起首页请求, 33 刷新(替换数据), 49 加载更多(追加数据), 51 无数据
 */
class FragmentListHandler extends Handler {
	final BaseListFragment fragment;

	FragmentListHandler(BaseListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case BaseFragment.TYPE_ERROR_DATA:
			fragment.listHelper.showNetworkError();
			ViewUtils.showToast(fragment.context.getResources().getString(R.string.network_unavailable_error));
			break;
		case BaseFragment.TYPE_LOAD:
			fragment.requestType2 = BaseListFragment.PREV_TYPE; // 页面加载即首页刷新: 替换数据并取计数
			fragment.sendListRequest(fragment.requestType);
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
			fragment.dismissLoading();
			fragment.listView.stopRefresh();
			fragment.listView.stopLoadMore();
			// Rows already shown stay when a later page comes back empty; the empty hint appears
			// only if nothing has been loaded at all.
			if (items().isEmpty()) {
				fragment.showEmptyHint();
			}
			break;
		}
	}

	/** 列表数据为adapter自己的list, 子类持有的同一list随之更新 */
	private List items() {
		// Binds the fragment's dataList to the adapter on first use, so the clear and addAll calls
		// that follow act on that shared list.
		if (fragment.adapter.getItems() == null) {
			fragment.adapter.setItems(fragment.dataList);
		}
		return fragment.adapter.getItems();
	}

	private void showList() {
		fragment.dismissLoading();
		fragment.listView.stopRefresh();
		fragment.listView.stopLoadMore();
		fragment.adapter.notifyDataSetChanged();
		// currentItem is filled in by the response listener before it sends this message.
		fragment.onItemLoaded(fragment.currentItem);
	}
}
