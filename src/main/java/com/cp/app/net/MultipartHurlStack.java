/*
 * A Volley HTTP stack that sends requests implementing MultipartParams through Apache HttpClient,
 * and hands every other request to HurlStack unchanged. For a multipart request, createHttpRequest
 * builds the HttpClient request for the Volley method, and addMultipartBody fills POST and PUT
 * bodies from the request's files and string parameters. executeRequest then applies headers and
 * timeouts and runs the request on a new DefaultHttpClient.
 */
package com.cp.app.net;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Request.Method;
import com.android.volley.toolbox.HurlStack;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPatch;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class MultipartHurlStack extends HurlStack {

	/**
	 * The Content-Type header.
	 */
	private static final String CONTENT_TYPE = "Content-Type";
	private static final String TAG = MultipartHurlStack.class.getSimpleName();

	@Override
	public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
			throws IOException, AuthFailureError {

		HttpResponse response = null;
		// Only the instanceof check chooses the path; the Volley method plays no part in it.
		if (request instanceof MultipartParams) {
			response = executeRequest(request, additionalHeaders);
		} else {
			response = super.performRequest(request, additionalHeaders);
		}

		return response;
	}


	/**
	 * Applies the given map of headers to an HttpUriRequest.
	 */
	private static void applyHeaders(HttpUriRequest request, Map<String, String> headers) {
		// headers must be non-null. Each entry overwrites any header of the same name already on
		// the request.
		for (String key : headers.keySet()) {
			request.setHeader(key, headers.get(key));
		}
	}

	public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders)
			throws IOException, AuthFailureError
	{
	
	HttpUriRequest httpRequest=createHttpRequest(request,additionalHeaders);
	
	// Order matters: setHeader replaces a header of the same name, so the request's own headers,
	// applied second, win over additionalHeaders.
	applyHeaders(httpRequest, additionalHeaders);
	
	applyHeaders(httpRequest, request.getHeaders());
	  
	HttpParams httpParams = httpRequest.getParams();
	
	int timeoutMs = request.getTimeoutMs();
	
	// The connect and socket read timeouts are set only when the request timeout is not -1.
	if (timeoutMs != -1) {
	  
	HttpConnectionParams.setConnectionTimeout(httpParams, timeoutMs);
	HttpConnectionParams.setSoTimeout(httpParams, timeoutMs); 
	}
	
		// A new client is built on every call, using the params that now carry any timeouts.
		HttpClient httpClient = new DefaultHttpClient(httpParams);
		return httpClient.execute(httpRequest);
	}

	/**
	 * @desc 根据请求方法创建对应的HttpClient请求
	 */
	@SuppressWarnings("deprecation")
	static HttpUriRequest createHttpRequest(Request<?> request, Map<String, String> additionalHeaders)
			throws AuthFailureError {
		HttpUriRequest httpRequest;

		switch (request.getMethod()) {
		case Method.DEPRECATED_GET_OR_POST:
			// This is the deprecated way that needs to be handled for backwards
			// compatibility.
			// If the request's post body is null, then the assumption is that
			// the request is
			// GET. Otherwise, it is assumed that the request is a POST.
			byte[] postBody = request.getBody();
			if (postBody != null) {
				// Prepare output. There is no need to set Content-Length as
				// HttpEntity will do it
				// once we set it on the connection.
				HttpPost postRequest = new HttpPost(request.getUrl());
				if (request.getBodyContentType() != null) {
					postRequest.addHeader(CONTENT_TYPE, request.getBodyContentType());
				}
				HttpEntity entity = new ByteArrayEntity(postBody);
				postRequest.setEntity(entity);
				httpRequest = postRequest;
			} else {
				httpRequest = new HttpGet(request.getUrl());
			}
			break;

		// GET and DELETE return with no body; request.getBody is not read for them.
		case Method.GET:
			return new HttpGet(request.getUrl());
		case Method.POST:
			// For POST, the Content-Type from getBodyContentType is added first. addMultipartBody
			// then sets the entity when the request is a MultipartParams.
			httpRequest = new HttpPost(request.getUrl());
			if (request.getBodyContentType() != null) {
				httpRequest.addHeader(CONTENT_TYPE, request.getBodyContentType());
			}
			addMultipartBody((HttpPost) httpRequest, request);
			break;

		case Method.PUT:
			HttpPut put = new HttpPut(request.getUrl());
			if (request.getBodyContentType() != null) {
				put.addHeader(CONTENT_TYPE, request.getBodyContentType());
			}
			addMultipartBody(put, request);
			return put;
		case Method.DELETE:
			return new HttpDelete(request.getUrl());
		// PATCH gets only the Content-Type header; no body is attached.
		case Method.PATCH:
			HttpPatch pat = new HttpPatch(request.getUrl());
			if (request.getBodyContentType() != null) {
				pat.addHeader(CONTENT_TYPE, request.getBodyContentType());
			}
			return pat;
		// Any method outside these cases throws instead of returning a request.
		default:
			throw new IllegalStateException("Unknown request method.");
		}
		return httpRequest;
	}

	/**
	 * Add multi-part body to httpRequest.
	 *
	 * @param httpRequest
	 * @param request
	 */
	private static void addMultipartBody(HttpEntityEnclosingRequestBase httpRequest, Request<?> request) {
		if (request instanceof MultipartParams) {
			MultipartEntityBuilder builder = MultipartEntityBuilder.create();
			builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);			

			// Files.
			Map<String, File> files = ((MultipartParams) request).getFiles();
			// Null file or parameter maps are skipped. A request may carry only files, only
			// strings, or neither; in that last case an empty multipart entity is still set.
			if (files != null) {
				for (Map.Entry<String, File> entry : files.entrySet()) {
					// Each file becomes a part named by its map key, with its content read from
					// the File.
					FileBody fileBody = new FileBody(entry.getValue());
					builder.addPart(entry.getKey(), fileBody);
				}
			}
			/**
			 * 设置字符集
			 */
			ContentType contentType = ContentType.create("text/plain", "UTF-8");			
			// Parameters.
			Map<String, String> params = ((MultipartParams) request).getParams();
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					// A part that fails to build is printed and left out, and the other parts are
					// still sent.
					try {
						/**
						 * 字符集
						 */
						builder.addPart(entry.getKey(), new StringBody(entry.getValue(), contentType));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			/**
			 * 创建Entity
			 */
			HttpEntity entity = builder.build();
			httpRequest.setEntity(entity);
		}
	}
}
