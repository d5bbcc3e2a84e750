package com.cp.app.base;

import com.android.volley.Response;
import com.cp.app.net.MultipartStringRequest;

import java.io.File;
import java.util.Map;

/**
 * The request body uses the fragment's current params and files fields. Nothing is copied when the
 * request is built.
 */
class FragmentListRequest extends MultipartStringRequest {
    final BaseListFragment fragment;

    FragmentListRequest(BaseListFragment fragment, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.fragment = fragment;
    }

    @Override
    public Map<String, File> getFiles() {
        return fragment.files;
    }

    @Override
    public Map<String, String> getParams() {
        return fragment.params;
    }
}
