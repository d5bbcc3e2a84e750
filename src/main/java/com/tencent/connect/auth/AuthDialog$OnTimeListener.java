/*
 * Wraps an IUiListener for the auth dialog's web flow: each outcome is reported through
 * ReportManager under the prefix plus "_H5", then passed to the wrapped listener. handleResponse
 * parses a raw response string and sends it to onComplete, or to onError with code -4 when parsing
 * fails. Only the first outcome reaches the listener, because each callback clears it after
 * forwarding.
 */
package com.tencent.connect.auth;

import android.os.SystemClock;

import com.tencent.open.report.ReportManager;
import com.tencent.open.utils.Util;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

class AuthDialog$OnTimeListener implements IUiListener {

		final AuthDialog dialog;
		String	url;
		String	extra;
		private	String reportPrefix;
		private IUiListener listener = null;

		public AuthDialog$OnTimeListener(AuthDialog dialog, String reportPrefix, String url, String extra, IUiListener listener) {
			this.dialog = dialog;
			this.reportPrefix = reportPrefix;
			this.url = url;
			this.extra = extra;
			this.listener = listener;
		}

		final void handleResponse(String response) {
			try {
				onComplete(Util.parseJson(response));
			} catch (JSONException e) {
				e.printStackTrace();
				onError(new UiError(-4, "\u670d\u52a1\u5668\u8fd4\u56de\u6570\u636e\u683c\u5f0f\u6709\u8bef!", response));
			}
		}

		@Override
		public void onCancel() {
			if (listener != null) {
				listener.onCancel();
				listener = null;
			}

		}

		@Override
		public void onComplete(Object response) {
			// Assumes a JSONObject; any other type throws ClassCastException.
			JSONObject jsonResponse = (JSONObject) response;
			long ts = SystemClock.elapsedRealtime();
			// A missing "ret" is reported as -6; {"ret":0} reports 0.
			ReportManager.getInstance().reportCgi(reportPrefix + "_H5", ts, 0, 0, jsonResponse.optInt("ret", -6), url, false);
			if (listener != null) {
				listener.onComplete(jsonResponse);
				listener = null;
			}

		}

		@Override
		public void onError(UiError e) {
			String resMsg = url;
			// 对onError 的容错
			if (e.errorMessage != null) {
				// The error text is prefixed to the url, so a "timeout" message reports "timeout"
				// followed by the url.
				resMsg = e.errorMessage + url;
			}
			long ts = SystemClock.elapsedRealtime();
			ReportManager.getInstance().reportCgi(reportPrefix + "_H5", ts, 0, 0, e.errorCode, resMsg, false);
			// The dialog is told even when the listener was already used.
			dialog.onAuthError(resMsg);
			if (listener != null) {
				listener.onError(e);
				listener = null;
			}
		}

	}
