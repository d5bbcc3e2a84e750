/*
 * A Volley request that gathers text parameters and files in two maps for a multipart upload and
 * returns the reply as a String. Callers fill the maps through addParam and addFile before the
 * request is queued, and getParams and getFiles hand back those same maps. On success Volley
 * passes the decoded text to deliverResponse, which forwards it to the listener when one was
 * given.
 */
package com.cp.app.net;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class MultipartStringRequest extends Request<String> implements MultipartParams {

	/**
	 * The initial socket timeout in milliseconds, used together with Volley's default retry count
	 * and backoff multiplier.
	 */
	private static final int timeoutMs = 3000;
	private final Response.Listener<String> responseListener;
	/**
	 * Both maps are keyed by part name, so a second file or parameter added under the same name
	 * replaces the first one.
	 */
	private Map<String, File> files = new HashMap<String, File>();
	private Map<String, String> params = new HashMap<String, String>();
	/**
	 * Created once, so Volley's retry count advances and a timeout finally reaches the error listener.
	 */
	private final RetryPolicy retryPolicy = new DefaultRetryPolicy(timeoutMs, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
			DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
	
	@Override
	protected void deliverResponse(String response) {
		notifySuccess(response);
	}

	public MultipartStringRequest(int method, String url, 
			Response.Listener<String> responseListener,
			Response.ErrorListener errorListener) {
		super(method, url, errorListener );
		this.responseListener = responseListener;
		setRetryPolicy(retryPolicy);
	}

	@Override
	public void addFile(String paramName, File file) {
		files.put(paramName, file);
	}

	@Override
	public void addParam(String paramName, String value) {
		params.put(paramName, value);
	}

	@Override
	public Map<String, File> getFiles() {
		return files;
	}

	@Override
	public Map<String, String> getParams() {
		return this.params;
	}

	@Override
	public RetryPolicy getRetryPolicy() {
		return retryPolicy;
	}

	@Override
	public String getBodyContentType() {
		// Returns null instead of Volley's default form-encoded content type.
		return null;
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed;
		try {
			// Decodes with the charset named in Content-Type, which Volley's parser treats as
			// ISO-8859-1 when none is given. An unsupported charset name falls back to the
			// platform default, and the result is cached according to the response headers.
			parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			parsed = new String(response.data);
		}
		return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
	}

	protected void notifySuccess(String response) {
		// With a null listener the response is simply dropped.
		if (this.responseListener != null)
			this.responseListener.onResponse(response);
	}
}
