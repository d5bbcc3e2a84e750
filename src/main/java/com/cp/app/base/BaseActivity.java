/*
 * Shared base for the app's activities, generic in the result DTO type T. onCreate registers the
 * activity with AppContext, records the screen size, and creates on first use the one Volley queue
 * that all subclasses share. The request methods store the type, URL, parameters and result class
 * in fields. They then post message 0 to the handler when offline, or show the loading dialog and
 * post message 1. executeRequest sends a POST built from whatever those fields hold when it runs,
 * and JsonResponseListener parses the reply into onRequestSuccess. The fields hold one request at
 * a time, so a second call before sending overwrites the first.
 */
package com.cp.app.base;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.ImageView;

import log.Logger;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.cp.app.AppConfig;
import com.cp.app.AppContext;
import com.cp.app.R;
import com.cp.app.net.MultipartHurlStack;
import com.cp.app.net.MultipartStringRequest;
import com.cp.app.net.NetworkListener;
import com.cp.app.thr3.im.chat.ChattingHelper;
import com.cp.app.util.ViewUtils;
import com.cp.app.widget.view.LoadingDialog;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Map;

/*
 * 抽象activity
 */
public abstract class BaseActivity<T> extends FragmentActivity implements NetworkListener {

	/**
	 * Filled from the default display's metrics in onCreate; zero before that.
	 */
	protected float screenDensity;

	protected int screenHeight;

	protected int screenWidth;

	protected static final int TYPE_ALTERNATE = 1;

	protected static final int TYPE_NORMAL = 0;

	/**
	 * Static, so every activity shares one queue; the first onCreate creates it and nothing here
	 * rebuilds it.
	 */
	public static RequestQueue requestQueue;

	/**
	 * Starts true, then refreshed from the connectivity helper in onResume and by
	 * onNetworkChanged.
	 */
	public boolean networkAvailable = true;

	/**
	 * Echoed back to onRequestSuccess so a subclass can tell which of its requests a reply belongs
	 * to.
	 */
	public int requestType;

	protected Map<String, File> requestFiles;

	protected Map<String, String> requestParams;

	/**
	 * Gson target for a reply whose ret is "1"; each request method overwrites it.
	 */
	protected Class<T> responseClass;

	protected String requestUrl;

	protected Handler handler = new ActivityHandler(this);

	/**
	 * The request last added to the queue; onStop cancels it.
	 */
	public MultipartStringRequest currentRequest;

	DisplayImageOptions displayOptions;

	private boolean loadingEnabled = true;

	Gson gson;

	LoadingDialog loadingDialog;

	Response.Listener<String> successListener = new JsonResponseListener(this);

	Response.ErrorListener errorListener = new ActivityErrorListener(this);

	private ImageLoader imageLoader;

	String requestPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppContext.addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		imageLoader = ImageLoader.getInstance();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		screenDensity = displayMetrics.density;
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(getApplicationContext(), new MultipartHurlStack());
		}
	}

	/**
	 * 显示加载对话框
	 */
	protected void showLoading() {
		// With loading enabled, the dialog is created on first use and then shown. When loading is
		// disabled, the dialog is only created, never shown, and a dialog that already exists is
		// left as is.
		if (loadingDialog == null && isLoadingEnabled()) {
			loadingDialog = LoadingDialog.create(this);
			loadingDialog.setMessage("正在加载...");
			loadingDialog.show();
		} else if (loadingDialog != null && isLoadingEnabled()) {
			loadingDialog.show();
		} else if (loadingDialog == null && !isLoadingEnabled()) {
			loadingDialog = LoadingDialog.create(this);
		}
	}

	/**
	 * Affects only later showLoading calls; a dialog already on screen stays until hideLoading.
	 */
	protected void setLoadingEnabled(boolean loadingEnabled) {
		this.loadingEnabled = loadingEnabled;
	}

	private boolean isLoadingEnabled() {
		return loadingEnabled;
	}

	/**
	 * 关闭加载对话框
	 */
	protected void hideLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * widget 图片加载(无图片加载时处理)
	 */
	public void displayImage(ImageView view, String url, Drawable drawable) {
		// Each image call builds fresh options and stores them in the shared displayOptions field,
		// with memory and disk caching and the given drawable on failure.
		displayOptions = new DisplayImageOptions.Builder().showImageOnFail(drawable).cacheInMemory().cacheOnDisc().build();
		imageLoader.displayImage(url, view, displayOptions);
	}

	/**
	 * widget 图片加载(无图片加载时默认图片处理)
	 */
	public void displayImageWithPlaceholder(ImageView view, String url) {
		displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.kapu_icon) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.kapu_icon) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory().cacheOnDisc().build();
		imageLoader.displayImage(url, view, displayOptions);
	}

	/**
	 * 图片加载(图片加载状态回调)
	 * 
	 * @param listener
	 */
	public void displayImageWithListener(ImageView view, String url, Drawable drawable, ImageLoadingListener listener) {
		// Caching only; loading state is reported through the listener.
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().build();
		imageLoader.displayImage(url, view, displayOptions, listener);
	}

	void executeRequest() {
		// Logs the URL and parameters, then sends a POST through the shared queue, including for
		// requestGet calls.
		Logger.logRequest(requestUrl);
		Logger.logRequest(requestParams);
		currentRequest = new ActivityRequest(this, Request.Method.POST, requestUrl, successListener,
				errorListener);
		requestQueue.add(currentRequest);
	}

	/**
	 * 上传请求
	 * 
	 * @param requestType
	 * @param requestUrl
	 * @param commenParams
	 * @param fileMap
	 * @param _class
	 */
	protected void requestUpload(int requestType, String requestUrl, Map<String, String> commenParams,
			Map<String, File> fileMap, Class<T> _class) {
		this.requestType = requestType;
		this.responseClass = _class;
		// The given path is appended straight after UPLOAD_URL with no separator; requestPath is
		// left unchanged.
		this.requestUrl = AppConfig.UPLOAD_URL + requestUrl;
		this.requestParams = commenParams;
		this.requestFiles = fileMap;
		sendIfConnected();
	}

	/**
	 * 传入请求参数与返回结果类型
	 */
	public void requestGet(int requestType, String requestPath, Map<String, String> params, Class<T> _class) {
		this.requestPath = requestPath;
		this.requestType = requestType;
		this.responseClass = _class;
		// Example: with BASE_URL "B/" and path "user/info", the URL is "B/v1001/user/info".
		this.requestUrl = AppConfig.BASE_URL + AppConfig.API_VERSION_PATH + requestPath;
		this.requestParams = params;
		sendIfConnected();
	}

	/**
	 * 请求拦截(网络确认)
	 * 
	 * @param requestType
	 * @param requestPath
	 * @param params
	 * @param _class
	 */
	protected void requestGetWithNetworkCheck(int requestType, String requestPath, Map<String, String> params,
			Class<T> _class) {
		// Same as requestGet, but it ends in sendGetIfConnected. XListViewBaseActivity overrides
		// only sendIfConnected, so this path always uses the base handler.
		this.requestPath = requestPath;
		this.requestType = requestType;
		this.responseClass = _class;
		this.requestUrl = AppConfig.BASE_URL + AppConfig.API_VERSION_PATH + requestPath;
		this.requestParams = params;
		sendGetIfConnected();
	}

	/**
	 * Message 0 signals that there is no network; message 1 is posted only after the loading
	 * dialog is shown.
	 */
	protected void sendGetIfConnected() {
		if (!AppContext.getInstance().getDataHelper().isConnected()) {
			// 网络不可用
			handler.sendEmptyMessage(0);
		} else {
			showLoading();
			handler.sendEmptyMessage(1);
		}
	}

	/**
	 * Overridable twin of sendGetIfConnected; XListViewBaseActivity replaces it to choose between
	 * two handlers.
	 */
	protected void sendIfConnected() {
		if (!AppContext.getInstance().getDataHelper().isConnected()) {
			// 网络不可用
			handler.sendEmptyMessage(0);
		} else {
			showLoading();
			handler.sendEmptyMessage(1);
		}
	}

	/**
	 * 接收成功返回结果
	 * 
	 * @param requestType
	 * @param resultDto
	 */
	protected abstract void onRequestSuccess(int requestType, T resultDto);

	/**
	 * 服务器请求异常/ajax异常
	 * 
	 * @param requestType
	 * @param error
	 */
	protected abstract void onRequestError(int requestType, VolleyError error);

	protected void openActivity(Class<?> pClass) {
		openActivityWithBundle(pClass, null);
	}

	protected void openActivityWithBundle(Class<?> pClass, Bundle pBundle) {
		Intent intent = new Intent(this, pClass);
		if (pBundle != null) {
			intent.putExtras(pBundle);
		}
		startActivity(intent);
	}

	protected void openAction(String action) {
		openActionWithBundle(action, null);
	}

	protected void openActionWithBundle(String action, Bundle pBundle) {
		Intent intent = new Intent(action);
		if (pBundle != null) {
			intent.putExtras(pBundle);
		}
		startActivity(intent);
	}

	@Override
	public void finish() {
		// Both finish and onDestroy remove the activity from AppContext, so it is dropped whether
		// the activity finishes itself or the system destroys it.
		AppContext.removeActivity(this);
		super.finish();
	}

	@Override
	protected void onDestroy() {
		AppContext.removeActivity(this);
		// A screen that listened for chat updates stops being told of them.
		if (ChattingHelper.chatRefreshListener == this)
			ChattingHelper.chatRefreshListener = null;
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		// Cancelling the pending request means Volley will not deliver its reply to a stopped
		// screen.
		if (currentRequest != null) {
			currentRequest.cancel();
		}
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// The network listener is registered only between onResume and onPause, so changes while
		// paused are missed; onResume re-reads the state to cover them.
		AppContext.getInstance().getDataHelper().removeListener(this);
	};

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		AppContext.getInstance().getDataHelper().addListener(this);
		networkAvailable = AppContext.getInstance().getDataHelper().isConnected();
	}

	@Override
	public void onNetworkChanged(boolean networkAvailable) {
		this.networkAvailable = networkAvailable;
		// Losing the network hides the loading dialog and shows a toast. Regaining it only updates
		// the flag and does not retry.
		if (!this.networkAvailable) {
			hideLoading();
			ViewUtils.showToast(getResources().getString(R.string.network_unavailable_error));
		}
	}
}
