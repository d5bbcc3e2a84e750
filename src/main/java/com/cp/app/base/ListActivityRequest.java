/*
 * Multipart request for XListViewBaseActivity list loads that answers getFiles and getParams from
 * fields set at construction.
 */
package com.cp.app.base;

import com.android.volley.Response;
import com.cp.app.net.MultipartStringRequest;

import java.io.File;
import java.util.Map;

/**
 * Body fields are the activity's requestParams and requestFiles taken when the request is
 * created.
 */
class ListActivityRequest extends MultipartStringRequest {
    private final Map<String, File> files;
    private final Map<String, String> params;

    ListActivityRequest(XListViewBaseActivity activity, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        // These are references to the activity's maps, not copies as in ActivityRequest, so
        // changes made to those same map objects are seen by this request.
        this.files = activity.requestFiles;
        this.params = activity.requestParams;
    }

    @Override
    public Map<String, File> getFiles() {
        return files;
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }
}
