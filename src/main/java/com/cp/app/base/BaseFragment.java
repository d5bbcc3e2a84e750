/*
 * Base fragment that sends POST requests through one static Volley queue and shows a loading
 * dialog while they run. requestGet and requestUpload store the request type, URL, params and
 * target class on the fragment, then startRequest posts TYPE_LOAD to handler.
 * FragmentResponseListener turns the reply into responseClass or a CommonRetParamsDto.
 * FragmentUrlFallbackListener retries on the next domain before reporting an error. It also wraps
 * image loading and analytics page tracking.
 */
package com.cp.app.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.cp.app.AppConfig;
import com.cp.app.AppContext;
import com.cp.app.net.MultipartHurlStack;
import com.cp.app.net.MultipartStringRequest;
import com.cp.app.widget.view.LoadingDialog;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import log.Logger;

import java.io.File;
import java.util.Map;

public abstract class BaseFragment<T> extends Fragment {

    protected int retryCount;
    protected float progress;
    protected int method;
    protected String url;
    public Context context;
    /**
     * Target type that Gson uses for a ret "1" body; set by requestGet and requestUpload before
     * each send.
     */
    protected Class<T> responseClass;
    protected Map<String, String> params;
    protected Map<String, File> files;
    public int requestType;
    public boolean showLoading = true;
    protected LoadingDialog loadingDialog;
    protected Activity activity;
    /**
     * When false, showLoading creates the dialog without showing it and dismissLoading leaves it
     * alone.
     */
    private boolean loadingEnabled = true;
    /**
     * TYPE_LOAD is what startRequest posts to handler to trigger the send; TYPE_ERROR_DATA is
     * posted by BaseListFragment when offline.
     */
    protected static final int TYPE_LOAD = 1;
    protected static final int TYPE_ERROR_DATA = 0;
    private ImageLoader imageLoader;
    DisplayImageOptions displayOptions;
    Gson gson;
    /**
     * Path last passed to requestGet; the fallback and -99 retry paths resend with it so that the
     * URL is rebuilt on the current BASE_URL.
     */
    String requestParam;
    Handler handler = new FragmentHandler(this);

    /**
     * The most recent request handed to requestQueue by sendRequest or
     * BaseListFragment.sendListRequest.
     */
    public MultipartStringRequest currentRequest;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // context and activity both point to the host; context is used later for the loading
        // dialog and for error messages.
        this.context = activity;
        this.activity = activity;
        // requestQueue is static, so the first attach creates one queue that all BaseFragment
        // instances then share.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context, new MultipartHurlStack());
        }
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking is keyed by the concrete subclass name and is paired with onPageEnd in
        // onPause.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    /**
     * successListener parses replies by ret code; errorListener switches BASE_URL to the next
     * domain and resends before reporting the error.
     */
    Response.Listener<String> successListener = new FragmentResponseListener(this);

    Response.ErrorListener errorListener = new FragmentUrlFallbackListener(this);

    public static RequestQueue requestQueue;

    /**
     * Builds new options on each call so that the fail image is per call; loaded images are cached
     * in memory and on disc.
     */
    public void displayImage(ImageView imageView, String url, Drawable errorImage) {
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnFail(errorImage)
                .cacheInMemory()
                .cacheOnDisc()
                .build();
        imageLoader.displayImage(url, imageView, displayOptions);
    }

    /**
     * Same as displayImage, but listener receives the image loader's loading callbacks.
     */
    public void displayImageWithListener(ImageView imageView, String url, Drawable errorImage, ImageLoadingListener listener) {
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnFail(errorImage)
                .cacheInMemory()
                .cacheOnDisc()
                .build();
        imageLoader.displayImage(url, imageView, displayOptions, listener);
    }

    /**
     * With loading enabled, it creates and shows the dialog or reshows an existing one. When
     * disabled, it only creates the dialog if none exists, so dismissLoading has an object to
     * check. A disabled fragment with an existing dialog does nothing.
     */
    protected void showLoading() {
        if (loadingDialog == null && isLoadingEnabled()) {
            loadingDialog = LoadingDialog.create(context);
            loadingDialog.setMessage("正在加载...");
            loadingDialog.show();
        } else if (loadingDialog != null && isLoadingEnabled()) {
            loadingDialog.show();
        } else if (loadingDialog == null && !isLoadingEnabled()) {
            loadingDialog = LoadingDialog.create(context);
        }
    }

    protected void setLoadingEnabled(boolean enabled) {
        loadingEnabled = enabled;
    }

    private boolean isLoadingEnabled() {
        return loadingEnabled;
    }

    /**
     * Returns early when there is no dialog or it is not showing; a dialog that is showing stays
     * up if setLoadingEnabled(false) was called in the meantime.
     */
    protected void dismissLoading() {
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            return;
        }
        if (isLoadingEnabled()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Always sends as POST, whatever method holds; UploadRequest reads params and files when it is
     * built, so they must be set before this call.
     */
    void sendRequest() {
        Logger.debug(url);
        Logger.debug(params);
        currentRequest = new UploadRequest(this, Request.Method.POST, url, successListener, errorListener);
        requestQueue.add(currentRequest);
    }

    /**
     * Hook that FragmentResponseListener runs after dismissing the dialog, only for ret "1" and
     * "-99"; empty by default.
     */
    protected void onRequestFinished() {
    }

    /**
     * 仅用于向自己的服务器上传图片文件等使用
     */
    protected void requestUpload(int requestType, String path,
                                 Map<String, String> params, Map<String, File> files, Class<T> responseClass) {
        // Uses UPLOAD_URL with no API version path. files is set only here, so requestGet leaves
        // whatever files the last upload stored.
        this.requestType = requestType;
        this.responseClass = responseClass;
        this.url = AppConfig.UPLOAD_URL + path;
        this.params = params;
        this.files = files;
        startRequest();
    }

    /**
     * 远程请求数据
     */
    public void requestGet(int requestType, String path,
                           Map<String, String> params, Class<T> responseClass) {
        this.requestParam= path;
        this.requestType = requestType;
        this.responseClass = responseClass;
        // Rebuilt from the current BASE_URL on each call, which is how a switch to the next domain
        // takes effect when the request is resent.
        this.url = AppConfig.BASE_URL + AppConfig.API_VERSION_PATH + path;
        this.params = params;
        startRequest();
    }

    /**
     * 发起请求，执行任务
     */
    protected void startRequest() {
        // When offline nothing happens: no dialog, no message and no callback to the subclass.
        if (AppContext.getInstance().getDataHelper().isConnected()) {
            //如果网络可用，显示Loading条并发起请求
            showLoading();
            // The send is handed to handler rather than done inline.
            handler.sendEmptyMessage(TYPE_LOAD);
        }
    }

    /**
     * Called by FragmentUrlFallbackListener only after every domain has failed.
     */
    protected abstract void onRequestError(int requestType, VolleyError error);

    /**
     * Receives the Gson-parsed responseClass on ret "1", but a CommonRetParamsDto for other ret
     * codes, so the runtime type is not always T.
     */
    protected abstract void onRequestSuccess(int requestType, T response);
}
