package com.cp.app.base;

import com.android.volley.Response;
import com.cp.app.net.MultipartStringRequest;

import java.io.File;
import java.util.Map;

/**
 * Body fields come from the activity's requestParams and requestFiles when Volley asks for them,
 * not from copies.
 */
class ActivityRequest extends MultipartStringRequest {
    final BaseActivity activity;

    ActivityRequest(BaseActivity activity, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, File> getFiles() {
        return activity.requestFiles;
    }

    @Override
    public Map<String, String> getParams() {
        return activity.requestParams;
    }
}
