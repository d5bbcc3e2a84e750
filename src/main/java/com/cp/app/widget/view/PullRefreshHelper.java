/*
 * Creates a centred hint TextView, inserts it next to the list and makes it the list's empty view.
 * Each state sets its own text and tap handler. showHint and showEmptyText send a tap to the
 * load-more listener, and showNetworkError sends it to the refresh listener. Each call reads its
 * listener field at that moment, so set the listeners first.
 */
package com.cp.app.widget.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cp.app.R;
import com.cp.app.widget.view.xlistview.XListView;

/**
 * 列表为空时显示的提示：加载提示/空数据文字（点击交给 loadMore 监听）或网络错误（点击交给 refresh 监听）。
 * 提示视图插在列表所在的父布局中，作为列表的 empty view。
 */
public class PullRefreshHelper {
	private final XListView listView;
	private final TextView hintView;
	private View.OnClickListener refreshListener;
	private View.OnClickListener loadMoreListener;

	public PullRefreshHelper(Context context, XListView listView) {
		this.listView = listView;
		hintView = new TextView(context);
		hintView.setGravity(Gravity.CENTER);
		hintView.setVisibility(View.GONE);
		if (listView != null && listView.getParent() instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) listView.getParent();
			// Inserted right after the list with the list's own layout params, the hint takes the
			// same place in the parent. It starts GONE, and AdapterView shows it only while the
			// adapter is empty.
			parent.addView(hintView, parent.indexOfChild(listView) + 1, listView.getLayoutParams());
		}
	}

	public void setRefreshListener(View.OnClickListener listener) {
		refreshListener = listener;
	}

	public void setRefreshClickListener(View.OnClickListener listener) {
		setRefreshListener(listener);
	}

	public void setLoadMoreListener(View.OnClickListener listener) {
		loadMoreListener = listener;
	}

	public void setLoadMoreClickListener(View.OnClickListener listener) {
		setLoadMoreListener(listener);
	}

	public void setHintText(String text) {
		hintView.setText(text);
	}

	/** 提示视图（SearchAddressActivity 在地图面板打开时隐藏它）。 */
	public View getView() {
		return hintView;
	}

	public void showHint() {
		hintView.setOnClickListener(loadMoreListener);
		// Setting it as the empty view lets the list show or hide the hint as its data changes.
		listView.setEmptyView(hintView);
	}

	public void showEmptyText(String text) {
		setHintText(text);
		showHint();
	}

	public void showNetworkError() {
		hintView.setText(R.string.network_unavailable_error);
		hintView.setOnClickListener(refreshListener);
		listView.setEmptyView(hintView);
	}
}
