/*
 * Runs HTTP work on a shared cached pool of daemon threads. requestAsyncByHttpPost wraps the
 * blocking requestByHttpPost, and requestAsyncByHttpGet downloads a URL into a file. On success
 * each reports a body or a file path to the InnerRequestListener on the worker thread. Each turns
 * I/O failures, including any status other than 200, into a CCPException with code 172001.
 */
package com.synelix.sdk.net;

import com.synelix.sdk.core.CCPParameters;
import com.synelix.sdk.exception.CCPException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * REST请求：sig放在URL参数中，Authorization放在请求头中，其余参数为XML请求体
 */
public class AsyncECRequestRunner {

	/**
	 * Threads are created on demand and reused when idle; daemon threads do not keep the process's
	 * JVM alive.
	 */
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "ECSDK-request");
			t.setDaemon(true);
			return t;
		}
	});

	public static void requestAsyncByHttpPost(final String url, final CCPParameters params, final InnerRequestListener listener) {
		EXECUTOR.execute(new Runnable() {
			public void run() {
				String response;
				try {
					response = requestByHttpPost(url, params);
				} catch (CCPException e) {
					// Listeners run on the pool thread, not the UI thread, so view work must be
					// posted by the listener.
					listener.onECRequestException(e);
					return;
				}
				listener.onComplete(response);
			}
		});
	}

	/** 下载url到file，完成时回调文件路径 */
	public static void requestAsyncByHttpGet(final String url, final File file, final InnerRequestListener listener) {
		EXECUTOR.execute(new Runnable() {
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(30000);
					// Only 200 is accepted; any other status, even 201 or 204, becomes an
					// IOException.
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						throw new IOException("HTTP " + conn.getResponseCode());
					}
					// Missing parent directories are created first; if mkdirs fails, the
					// FileOutputStream constructor throws and that surfaces as the I/O failure.
					File parent = file.getParentFile();
					if (parent != null && !parent.exists()) {
						parent.mkdirs();
					}
					// The whole body is buffered in memory by readAll before it is written, and
					// the file stream is closed in finally.
					OutputStream out = new FileOutputStream(file);
					try {
						out.write(readAll(conn.getInputStream()));
					} finally {
						out.close();
					}
				} catch (IOException e) {
					listener.onECRequestException(new CCPException("172001", e.toString()));
					return;
				}
				listener.onComplete(file.getAbsolutePath());
			}
		});
	}

	/** 同步POST，返回应答体 */
	public static String requestByHttpPost(String url, CCPParameters params) throws CCPException {
		try {
			// Taken out of params by name before the body is built, so they travel in the URL and
			// the header instead of the XML.
			String sig = params.remove("sig");
			String auth = params.remove("Authorization");
			if (sig != null) {
				// A URL without "?" gets "?sig=", and one that already has a query gets "&sig=";
				// URL encoding turns a sig of "A B" into "A+B".
				url += (url.indexOf('?') < 0 ? "?sig=" : "&sig=") + URLEncoder.encode(sig, "UTF-8");
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Accept", "application/xml");
			conn.setRequestProperty("Content-Type", "application/xml;charset=utf-8");
			if (auth != null) {
				conn.setRequestProperty("Authorization", auth);
			}
			OutputStream out = conn.getOutputStream();
			try {
				// The body is params.toString() encoded as UTF-8, matching the charset declared in
				// Content-Type.
				out.write(params.toString().getBytes("UTF-8"));
			} finally {
				out.close();
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			return new String(readAll(conn.getInputStream()), "UTF-8");
		} catch (IOException e) {
			throw new CCPException("172001", e.toString());
		}
	}

	/**
	 * Reads to end of stream in 8 KB chunks and closes the stream even when a read throws.
	 */
	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		try {
			while ((n = in.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
		} finally {
			in.close();
		}
		return bos.toByteArray();
	}
}
