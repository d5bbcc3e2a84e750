/*
 * List fragment built on BaseFragment that drives an XListView with pull-to-refresh and load-more.
 * onCreateView inflates the layout and wires the adapter, pull listener and stored refresh time.
 * Pulls reset or advance pageIndex and call refresh or loadMore, which rebuild params and send a
 * POST through sendListRequest with list-specific success and error listeners. A CacheChecker can
 * make refresh skip the network.
 */
package com.cp.app.base;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cp.app.AppContext;
import com.cp.app.R;
import com.cp.app.util.TimeUtils;
import com.cp.app.widget.activity.BaseImageListAdapter;
import com.cp.app.widget.view.PullRefreshHelper;
import com.cp.app.widget.view.xlistview.XListView;
import com.google.gson.Gson;

import log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *
 * @param <T> 列表数据类型
 */
public abstract class BaseListFragment<T> extends BaseFragment<T> implements AdapterView.OnItemClickListener {

	public static final String TAG = "XListViewBaseFragment";

	protected View rootView;

	XListView listView;

	BaseImageListAdapter adapter;

	/**
	 * SharedPreferences file refresh_time, which holds the last refresh time text for each list
	 * under refreshKey.
	 */
	SharedPreferences preferences;

	PullRefreshHelper listHelper;

	List<T> dataList;

	List<T> cachedList;

	/**
	 * Starts as "type", then becomes PREV_TYPE on refresh and NEXT_TYPE on load more.
	 */
	protected String requestType2 = "type";

	private CacheChecker cacheChecker;

	/**
	 * 是否启用上拉加载
	 */
	private boolean pullLoadEnabled = true;

	/**
	 * 是否启用下拉刷新
	 */
	private boolean pullRefreshEnabled = true;

	private int pageSize = 1;

	protected String cacheKey = "list_info";

	/**
	 * Taken from url when the view is created and used as this list's key in preferences.
	 */
	private String refreshKey;

	private static final String REFRESH_TIME_KEY = "refresh_time";

	/**
	 * TYPE_REFRESH and TYPE_LOAD_MORE are passed to sendListRequest; MSG_PREV, MSG_NEXT and
	 * MSG_EMPTY are the same 33, 49 and 51 codes the list response code posts.
	 */
	private static final int TYPE_REFRESH = 2;

	private static final int MSG_PREV = 33;

	private static final int TYPE_LOAD_MORE = 3;

	private static final int MSG_NEXT = 49;

	private static final int MSG_EMPTY = 51;

	protected static final String PREV_TYPE = "_prev";

	protected static final String NEXT_TYPE = "_next";

	/**
	 * Reset to 0 by a refresh pull and raised by one for each accepted load-more pull.
	 */
	public int pageIndex = 0;

	public boolean isLoadingMore = false;

	protected String titleKey = null;

	protected Class<T> itemClass = null;

	protected T currentItem = null;

	Gson gson3;

	/**
	 * The refresh click reruns refresh(), as in XListViewBaseActivity. The load-more click only
	 * toasts the load-error text.
	 */
	private View.OnClickListener refreshClickListener = new FragmentRefreshClickListener(this);

	private View.OnClickListener loadMoreClickListener = new FragmentToastClickListener(this);

	/**
	 * Returning 0 skips the empty-hint text.
	 */
	protected abstract int getEmptyHintRes();

	protected abstract int getLayoutRes();

	protected abstract int getListViewId();

	protected abstract BaseAdapter createAdapter();

	protected abstract Map<String, String> buildParams();

	/**
	 * Used only when url is still null at send time, so the first built URL is kept for later
	 * pages.
	 */
	protected abstract String buildUrl();

	protected abstract Class<T> getItemClass();

	protected abstract void onListLoaded(List<T> items, String type);

	protected void onItemLoaded(T item) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent.
		rootView = inflater.inflate(getLayoutRes(), null);
		listView = (XListView) rootView.findViewById(getListViewId());
		dataList = new ArrayList<>();
		listHelper = new PullRefreshHelper(context, listView);
		listHelper.setRefreshClickListener(refreshClickListener);
		listHelper.setLoadMoreClickListener(loadMoreClickListener);

		// The cast requires createAdapter to return a BaseImageListAdapter.
		adapter = (BaseImageListAdapter<T>) createAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// setPullLoadEnable and setPullRefreshEnable store and return their argument, so these
		// lines apply the current flags to the XListView.
		listView.setPullLoadEnable(setPullLoadEnable(pullLoadEnabled));
		listView.setPullRefreshEnable(setPullRefreshEnable(pullRefreshEnabled));

		refreshKey = this.url;
		preferences = context.getSharedPreferences(REFRESH_TIME_KEY, Activity.MODE_PRIVATE);
		// Shows the stored time, or the hint string when this list has never refreshed.
		String refreshTime = preferences.getString(refreshKey, getResources().getString(R.string.string_refresh_hint));
		listView.setRefreshTime(refreshTime);
		listView.setXListViewListener(new FragmentPullListener(this));
		return rootView;
	}

	public void setCacheChecker(CacheChecker cacheChecker) {
		this.cacheChecker = cacheChecker;
	}


	/**
	 * Stores and shows the current time before any result arrives, then either reuses the current
	 * data or sends a TYPE_REFRESH request.
	 */
	public void refresh() {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(refreshKey, TimeUtils.getCurrentTime());
		editor.commit();
		listView.setRefreshTime(TimeUtils.getCurrentTime());
		requestType2 = PREV_TYPE;
		// params is rebuilt before each send because the list request keeps the map it sees at
		// construction.
		params = buildParams();

		// With a valid cache no request is made; the adapter is told to redraw and the pull header
		// is closed.
		if (cacheChecker != null && cacheChecker.isCacheValid()) {
			adapter.notifyDataSetChanged();
			listView.stopRefresh();
		} else {
			sendListRequest(TYPE_REFRESH);
		}

	}

	/**
	 * FragmentPullListener has already raised pageIndex before this runs.
	 */
	protected void loadMore() {
		params = buildParams();
		requestType2 = NEXT_TYPE;
		sendListRequest(TYPE_LOAD_MORE);
	}

	protected void showEmptyHint() {
		if (listHelper != null) {
			if (getEmptyHintRes() != 0) {
				listHelper.showEmptyText(getResources().getString(getEmptyHintRes()));
			}
		}
	}

	@Override
	protected void startRequest() {
		if (!AppContext.getInstance().getDataHelper().isConnected()) {
			//网络不可用
			uiHandler.sendEmptyMessage(TYPE_ERROR_DATA);
		} else {
			//网络可用，显示加载进度条并发起请求
			showLoading();
			uiHandler.sendEmptyMessage(TYPE_LOAD);
		}
	}

	public BaseImageListAdapter<T> getAdapter() {
		return adapter;
	}

	protected void sendListRequest(int requestType) {
		if (url == null) {
			this.url = buildUrl();
		}
		Logger.debug(url);
		Logger.debug(params);
		// Uses the list listeners, not the base successListener and errorListener, so a failed
		// list request gets no next-domain fallback.
		currentRequest = new FragmentListRequest(this, Request.Method.POST, url, successListener2, errorListener2);
		requestQueue.add(currentRequest);
	}

	protected Handler uiHandler = new FragmentListHandler(this);

	Response.Listener<String> successListener2 = new FragmentListResponseListener(this);

	Response.ErrorListener errorListener2 = new FragmentErrorListener(this);

	protected boolean setPullLoadEnable(boolean enabled) {
		return this.pullLoadEnabled = enabled;
	}

	protected boolean setPullRefreshEnable(boolean enabled) {
		return this.pullRefreshEnabled = enabled;
	}

	/**
	 * Empty defaults so that list subclasses only need to implement the list hooks.
	 */
	@Override
	protected void onRequestSuccess(int requestType, T response){
	}

	@Override
	protected void onRequestError(int requestType, VolleyError error){
	}

	public List<T> getMoreList() {
		return moreList;
	}

	List<T> moreList;
}
