package com.cp.app.base;

import com.android.volley.Response;
import com.cp.app.net.MultipartStringRequest;

import java.io.File;
import java.util.Map;

/**
 * The multipart body comes from the fragment's params and files fields, not from copies.
 */
class UploadRequest extends MultipartStringRequest {
    final BaseFragment fragment;

    UploadRequest(BaseFragment fragment, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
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
