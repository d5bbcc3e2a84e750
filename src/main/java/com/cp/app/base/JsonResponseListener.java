/*
 * Parses each reply as JSON and branches on its ret field. For "1", Gson maps the reply to the
 * activity's response class, passes it to onRequestSuccess, then hides loading. For "-99",
 * RetryLoadRunnable is posted after 1.5 seconds and the dialog stays up. Any other value becomes a
 * CommonRetParamsDto carrying ret and msg, which is toasted and passed on. An exception inside the
 * try, such as bad JSON or a missing ret or msg, is logged and hides the dialog without any
 * callback.
 */
package com.cp.app.base;

import com.android.volley.Response;
import com.cp.app.dto.passenger.CommonRetParamsDto;
import com.cp.app.util.ViewUtils;
import com.google.gson.Gson;

import log.Logger;

import org.json.JSONObject;

class JsonResponseListener implements Response.Listener<String> {
	final BaseActivity activity;

	JsonResponseListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		parseResponse(response);
	}

	public void parseResponse(String response) {

		Object responseDto = null;
		activity.gson = new Gson();
		String retai = null;
		try {
			JSONObject jsonObject = new JSONObject(response);
			Logger.logInfo(jsonObject.toString());
			retai = jsonObject.getString("ret");
			
			if ("1".equals(retai)) {
				responseDto = activity.gson.fromJson(response, activity.responseClass);
			} else if ("-99".equals(retai)) {
				// 延迟重试
				activity.handler.postDelayed(new RetryLoadRunnable(this), 1500L);
				return;
			} else {
				activity.hideLoading();
				CommonRetParamsDto retParamsDto = new CommonRetParamsDto();
				retParamsDto.setRet(retai);
				retParamsDto.setMsg(jsonObject.getString("msg"));
				ViewUtils.showToast(retParamsDto.getMsg());
				activity.onRequestSuccess(activity.requestType, retParamsDto);
				return;
			}
		} catch (Exception e) {
			Logger.logError(e);
			activity.hideLoading();
			if ("1".equals(retai)) {
				return;
			}
			return;
		}
		// Runs outside the try, so an exception from the success callback is not caught here, and
		// the dialog is then left up.
		activity.onRequestSuccess(activity.requestType, responseDto);
		activity.hideLoading();
	}
}
