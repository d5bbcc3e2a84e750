package com.cp.app.base;

import com.android.volley.Response;
import com.cp.app.net.MultipartStringRequest;

import java.io.File;
import java.util.Map;

/**
 * The multipart body comes from the fragment's params and files, taken when the request is created.
 */
class UploadRequest extends MultipartStringRequest {
    private final Map<String, File> files;
    private final Map<String, String> params;

    UploadRequest(BaseFragment fragment, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.files = fragment.files;
        this.params = fragment.params;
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
