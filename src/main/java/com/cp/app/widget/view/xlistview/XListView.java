package com.cp.app.widget.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 带下拉刷新头和“查看更多”尾的 ListView。下拉超过阈值松手调用 onRefresh，点尾部或滑到底调用 onLoadMore。
 */
public class XListView extends ListView implements View.OnClickListener {
	private static final int PULL_THRESHOLD = 120;

	private XListViewListener listener;
	private LinearLayout headerView;
	private TextView headerHint;
	private TextView headerTime;
	private TextView footerView;
	private boolean pullRefreshEnabled = true;
	private boolean pullLoadEnabled = false;
	private boolean refreshing = false;
	private boolean loadingMore = false;
	private float lastY = -1;
	private int pullDistance = 0;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		headerView = new LinearLayout(context);
		headerView.setOrientation(LinearLayout.VERTICAL);
		headerView.setGravity(Gravity.CENTER);
		headerHint = new TextView(context);
		headerHint.setText("下拉刷新");
		headerTime = new TextView(context);
		headerView.addView(headerHint);
		headerView.addView(headerTime);
		setHeaderHeight(0);
		addHeaderView(headerView, null, false);

		footerView = new TextView(context);
		footerView.setGravity(Gravity.CENTER);
		footerView.setPadding(0, 20, 0, 20);
		footerView.setText("查看更多");
		footerView.setOnClickListener(this);
		footerView.setVisibility(View.GONE);
		addFooterView(footerView, null, false);
	}

	private void setHeaderHeight(int height) {
		pullDistance = Math.max(0, height);
		headerView.setPadding(0, pullDistance / 2, 0, pullDistance / 2);
		headerHint.setVisibility(pullDistance > 0 || refreshing ? View.VISIBLE : View.GONE);
		headerTime.setVisibility(headerHint.getVisibility());
	}

	public void setXListViewListener(XListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnabled = enable;
		if (!enable) {
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnabled = enable;
		footerView.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setRefreshTime(String time) {
		headerTime.setText("最后更新: " + time);
	}

	public void stopRefresh() {
		refreshing = false;
		headerHint.setText("下拉刷新");
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		loadingMore = false;
		footerView.setText("查看更多");
	}

	private void startRefresh() {
		refreshing = true;
		headerHint.setText("正在刷新...");
		setHeaderHeight(PULL_THRESHOLD / 2);
		if (listener != null) {
			listener.onRefresh();
		}
	}

	private void startLoadMore() {
		if (loadingMore || refreshing || !pullLoadEnabled) {
			return;
		}
		loadingMore = true;
		footerView.setText("正在加载...");
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	@Override
	public void onClick(View v) {
		startLoadMore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (lastY < 0) {
				lastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (pullRefreshEnabled && !refreshing && getFirstVisiblePosition() == 0 && (deltaY > 0 || pullDistance > 0)) {
				setHeaderHeight(pullDistance + (int) (deltaY / 2));
				headerHint.setText(pullDistance >= PULL_THRESHOLD ? "松开刷新数据" : "下拉刷新");
				return true;
			}
			if (deltaY < 0 && getLastVisiblePosition() == getCount() - 1) {
				startLoadMore();
			}
			break;
		default:
			lastY = -1;
			if (!refreshing && pullDistance > 0) {
				if (pullDistance >= PULL_THRESHOLD) {
					startRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
