/*
 * Builds a request parameter that carries only the app info. The value from AppInfoProvider is put
 * under "app_info", turned into JSON by the shared Gson, and returned as a one-entry map keyed by
 * the caller's parameter name.
 */
package com.cp.app.request;

import android.content.Context;

import com.cp.app.dto.RequestAppInfoDto;
import com.cp.app.util.AppInfoProvider;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class AppInfoParams {
	private static AppInfoParams instance;
	private Gson gson;

	/**
	 * The instance is created on first call and reused afterwards, so all callers share one Gson.
	 */
	public static AppInfoParams getInstance() {
		if (instance == null) {
			instance = new AppInfoParams();
		}
		return instance;
	}

	private AppInfoParams() {
		gson = new Gson();
	}

	public Map<String, String> buildAppInfoParams(Context context, String paramsName) {
		Map<String, Object> mapParams = new HashMap<String, Object>();

		RequestAppInfoDto appInfo = new RequestAppInfoDto();
		mapParams.put("app_info", AppInfoProvider.getAppInfo());

		String content = gson.toJson(mapParams);
		Map<String, String> mapRequest = new HashMap<String, String>();
		mapRequest.put(paramsName, content);

		return mapRequest;
	}

}
