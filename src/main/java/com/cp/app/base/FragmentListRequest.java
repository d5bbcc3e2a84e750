package com.cp.app.base;

import com.android.volley.Response;
import com.cp.app.net.MultipartStringRequest;

import java.io.File;
import java.util.Map;

/**
 * The request body uses the fragment's params and files as they were when the request was built.
 */
class FragmentListRequest extends MultipartStringRequest {
    private final Map<String, File> files;
    private final Map<String, String> params;

    FragmentListRequest(BaseListFragment fragment, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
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
