/*
 * Base for paged list screens built on XListView. onCreate inflates the subclass layout, wires the
 * PullRefreshHelper click listeners and the pull listener, attaches the subclass adapter, and
 * shows the last refresh time saved in the REFRESH_TIME preferences. refresh stamps a new time and
 * rebuilds the URL, result class and parameters. It then either redraws from cache, when a
 * ListCacheChecker says the cache is valid, or calls requestPage. loadMore calls requestPage with
 * fresh parameters. requestPage sends a POST whose reply goes to the list listeners, not the base
 * JSON listener.
 */
package com.cp.app.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import log.Logger;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cp.app.AppConfig;
import com.cp.app.AppContext;
import com.cp.app.R;
import com.cp.app.util.TimeUtils;
import com.cp.app.widget.activity.BaseImageListAdapter;
import com.cp.app.widget.view.PullRefreshHelper;
import com.cp.app.widget.view.xlistview.XListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/*
 * 抽象分页Activity
 */
public abstract class XListViewBaseActivity<T> extends BaseActivity<T> implements AdapterView.OnItemClickListener {
	public static final String TAG = "XListViewBaseActivity";

	/**
	 * pageSuffix takes this value on refresh and NEXT_SUFFIX on loadMore; it starts as "type".
	 */
	private static final String PREV_SUFFIX = "_prev";

	private static final String NEXT_SUFFIX = "_next";

	private static final int CODE_2 = 2;

	private static final int CODE_33 = 33;

	private static final int CODE_3 = 3;

	private static final int CODE_49 = 49;

	private static final int CODE_51 = 51;

	private static final String REFRESH_TIME_KEY = "refresh_time";

	protected static String LIST_INFO_KEY = "list_info";

	protected View emptyView;

	public XListView listView;

	public PullRefreshHelper listViewHelper;

	public BaseImageListAdapter listAdapter;

	List<T> dataList;

	List<T> pendingDataList;

	private String refreshTimeKeyName;

	SharedPreferences refreshTimePrefs;

	String pageSuffix = "type";

	Gson gson2;

	/**
	 * Optional; when it is null or reports an invalid cache, refresh always goes to the network.
	 */
	ListCacheChecker dataListener;

	private boolean pullLoadEnabled = true;

	private boolean pullRefreshEnabled = true;

	private int pageNumber = 1;

	protected int pageIndex = 0;

	protected boolean loadingMore = false;

	protected String listRequestPath = null;

	protected Class<T> modelClass = null;

	protected T lastItem = null;

	protected String lastItemKey = null;

	/**
	 * True by default, which makes sendIfConnected post to listHandler instead of the base
	 * handler.
	 */
	protected boolean cacheFirst = true;

	private View.OnClickListener loadMoreClickListener = new ToastClickListener(this);

	private View.OnClickListener refreshClickListener = new RefreshClickListener(this);

	protected Handler listHandler = new ListHandler(this);

	// Ajax Handler
	Response.Listener<String> listResponseListener = new ActivityResponseListener(this);

	// Ajax Error Handler
	Response.ErrorListener listErrorListener = new ActivityNetworkErrorListener(this);

	protected void onItemLoaded(T item) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// setContentView must come before findViewById, and listViewHelper must exist before
		// showLoadingHint, which does nothing while it is null.
		setContentView(getLayoutId());
		/* for xlistview */
		listView = (XListView) this.findViewById(getListViewId());
		listViewHelper = new PullRefreshHelper(this, listView);
		listViewHelper.setLoadMoreListener(loadMoreClickListener);
		listViewHelper.setRefreshListener(refreshClickListener);

		listAdapter = (BaseImageListAdapter) this.createAdapter();

		showLoadingHint();
		dataList = new ArrayList<T>();

		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(this);
		listView.setPullLoadEnable(enablePullLoad(pullLoadEnabled));
		listView.setPullRefreshEnable(enablePullRefresh(pullRefreshEnabled));
		// 保存刷新时间
		refreshTimeKeyName = requestUrl;
		// The preference key is requestUrl as it stands here, before refresh rebuilds it, so later
		// refreshes keep writing under this same key. When nothing is saved, the refresh_hint
		// string shows.
		refreshTimePrefs = getApplicationContext().getSharedPreferences("REFRESH_TIME", Context.MODE_PRIVATE);
		String time = refreshTimePrefs.getString(refreshTimeKeyName, getResources().getString(R.string.refresh_hint));
		listView.setRefreshTime(time);
		listView.setXListViewListener(new ActivityPullListener(this));

	}

	public void setDataListener(ListCacheChecker dataListener) {
		this.dataListener = dataListener;
	}

	protected void refresh() {
		// 记录刷新时间
		SharedPreferences.Editor editor = refreshTimePrefs.edit();
		// commit writes synchronously, so the time is saved before the request starts.
		editor.putString(refreshTimeKeyName, TimeUtils.getCurrentTime());
		editor.commit();
		// 拼接请求地址
		requestUrl = AppConfig.BASE_URL + AppConfig.API_VERSION_PATH + getRequestPath();

		responseClass = getModelClass();
		listView.setRefreshTime(TimeUtils.getCurrentTime());
		pageSuffix = PREV_SUFFIX;
		requestParams = getRequestParams();
		// A valid cache skips the network: the adapter redraws its current data and the refresh
		// indicator stops.
		if (dataListener != null && dataListener.isCacheValid()) {
			listAdapter.notifyDataSetChanged();
			listView.stopRefresh();
		} else {
			requestPage(2);
		}
	}

	/**
	 * Unlike refresh, it rebuilds only the parameters, keeping requestUrl and responseClass from
	 * the previous request.
	 */
	protected void loadMore() {
		this.responseClass = this.responseClass;
		requestParams = getRequestParams();
		pageSuffix = NEXT_SUFFIX;
		requestPage(CODE_3);
	}

	/**
	 * 显示初始化提示
	 */
	protected void showLoadingHint() {
		if (listViewHelper != null && getEmptyHintId() != 0) {
			listViewHelper.setHintText(getResources().getString(getEmptyHintId()));
			listViewHelper.showHint();
		}
	}

	/**
	 * 获取列表adapter
	 */
	public BaseImageListAdapter<T> getListAdapter() {
		// Before onCreate sets listAdapter, this returns a new adapter that the list view does not
		// hold.
		return (listAdapter != null) ? listAdapter : (BaseImageListAdapter) this.createAdapter();
	}

	@Override
	protected void sendIfConnected() {
		// Both branches post 0 when offline and 1 after showing loading; cacheFirst only decides
		// which handler receives them.
		if (cacheFirst) {
			if (!AppContext.getInstance().getDataHelper().isConnected()) {
				listHandler.sendEmptyMessage(0);
			} else {
				showLoading();
				listHandler.sendEmptyMessage(1);
			}
		} else {
			if (!AppContext.getInstance().getDataHelper().isConnected()) {
				handler.sendEmptyMessage(0);
			} else {
				showLoading();
				handler.sendEmptyMessage(1);
			}
		}

	}

	protected abstract String getRequestPath();
	
	protected abstract Map<String, String> getRequestParams();

	protected abstract Class<T> getModelClass();

	/**
	 * 接收到服务器返回成功结果状态
	 */
	@Override
	protected void onRequestSuccess(int requestType, T resultDto) {

	};

	/**
	 * 请求异常
	 */
	@Override
	protected void onRequestError(int requestType, VolleyError error) {

	};

	/**
	 * Called from onCreate and getListAdapter; its result must be a BaseImageListAdapter, or the
	 * cast throws ClassCastException.
	 */
	protected abstract BaseAdapter createAdapter();

	protected abstract int getEmptyHintId();

	protected abstract int getLayoutId();

	protected abstract int getListViewId();

	protected void onListLoaded(List<T> result) {};

	/**
	 * 网络请求服务
	 */

	protected void requestPage(int type) {
		// The URL is built only when none is set, so loadMore reuses the one refresh last built.
		if (requestUrl == null) {
			requestUrl = AppConfig.BASE_URL + AppConfig.API_VERSION_PATH + getRequestPath();
		}
		Logger.logRequest(requestUrl);
		Logger.logRequest(requestParams);
		// Replies go to the list listeners, and the request is kept in currentRequest so onStop
		// can cancel it.
		currentRequest = new ListActivityRequest(this, Request.Method.POST, requestUrl, listResponseListener, listErrorListener);
		requestQueue.add(currentRequest);
	}

	/**
	 * @param pullLoadEnabled
	 * @return pullLoadEnabled
	 */
	protected boolean enablePullLoad(boolean pullLoadEnabled) {
		// Stores and returns the same value. onCreate passes the current field through it, so an
		// override can change what the list view gets.
		this.pullLoadEnabled = pullLoadEnabled;
		return this.pullLoadEnabled;
	}

	/**
	 * @param pullRefreshEnabled
	 * @return pullRefreshEnabled
	 */
	protected boolean enablePullRefresh(boolean pullRefreshEnabled) {
		this.pullRefreshEnabled = pullRefreshEnabled;
		return this.pullRefreshEnabled;
	}
}
