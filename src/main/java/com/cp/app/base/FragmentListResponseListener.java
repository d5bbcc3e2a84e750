/*
 * Parses a list response for a BaseListFragment and hands the result to its uiHandler. When ret is
 * "1", Gson turns each element under cacheKey into responseClass, an optional header object under
 * titleKey becomes currentItem, and a 33, 49 or 51 message is posted before onListLoaded is
 * called. Any other ret stops the loading indicators, shows msg as a toast and passes ret and msg
 * to onRequestSuccess. Malformed JSON is only logged, and the indicators are stopped.
 */
package com.cp.app.base;

import android.os.Message;

import com.android.volley.Response;
import com.cp.app.dto.passenger.CommonRetParamsDto;
import com.cp.app.util.ViewUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import log.Logger;

/**
 * 分页Fragment的返回解析: cacheKey 下的数组逐项解析为 responseClass (为空时用 getItemClass()),
 * titleKey 与 itemClass 设置时另解析 currentItem.
 */
class FragmentListResponseListener implements Response.Listener<String> {
	final BaseListFragment fragment;

	FragmentListResponseListener(BaseListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(String response) {
		parseResponse(response);
	}

	public void parseResponse(String response) {
		fragment.gson3 = new Gson();
		List resultList = new ArrayList();
		try {
			JSONObject json = new JSONObject(response);
			Logger.info(json.toString());
			if ("1".equals(json.getString("ret"))) {
				// The default is looked up once and stored on the fragment, so later responses
				// reuse the same class.
				if (fragment.responseClass == null) {
					fragment.responseClass = fragment.getItemClass();
				}
				// A missing or non-array cacheKey yields an empty list rather than an error.
				JSONArray records = json.optJSONArray(fragment.cacheKey);
				if (records != null) {
					for (int i = 0; i < records.length(); i++) {
						resultList.add(fragment.gson3.fromJson(records.get(i).toString(), fragment.responseClass));
					}
				}
				if (fragment.titleKey != null && fragment.itemClass != null) {
					JSONObject item = json.optJSONObject(fragment.titleKey);
					// Set to null when this response has no titleKey object, which replaces any
					// previous header.
					fragment.currentItem = item == null ? null : fragment.gson3.fromJson(item.toString(), fragment.itemClass);
				}
				// Example: a refresh (requestType2 equals PREV_TYPE) with 3 records gives 33, a
				// load-more with 3 gives 49, and 0 records with no titleKey gives 51. When
				// titleKey is set, an empty page still gives 33 or 49, so on a refresh the old
				// rows are cleared.
				int what = resultList.size() > 0 || fragment.titleKey != null
						? (BaseListFragment.PREV_TYPE.equals(fragment.requestType2) ? 33 : 49) : 51;
				fragment.uiHandler.sendMessage(Message.obtain(fragment.uiHandler, what, resultList));
				fragment.onListLoaded(resultList, fragment.requestType2);
			} else {
				fragment.dismissLoading();
				fragment.listView.stopRefresh();
				fragment.listView.stopLoadMore();
				// getString throws if msg is missing; control then goes to the catch, with the
				// indicators already stopped.
				String msg = json.getString("msg");
				ViewUtils.showToast(msg);
				CommonRetParamsDto paramsDto = new CommonRetParamsDto();
				paramsDto.setRet(json.getString("ret"));
				paramsDto.setMsg(msg);
				// A failed ret is reported through onRequestSuccess as a CommonRetParamsDto, so
				// subclasses receive it there and can check ret.
				fragment.onRequestSuccess(fragment.requestType, paramsDto);
			}
		} catch (JSONException e) {
			Logger.error(e);
			fragment.dismissLoading();
			fragment.listView.stopRefresh();
			fragment.listView.stopLoadMore();
		}
	}
}
