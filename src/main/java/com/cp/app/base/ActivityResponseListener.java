/*
 * Parses a list reply for an XListViewBaseActivity. On a ret of "1" it converts each record under
 * LIST_INFO_KEY with Gson and posts a refresh, load-more or no-data message to listHandler. It may
 * also parse a separate lastItem, then hands the records to onListLoaded. Any other ret ends the
 * pull animations, shows the server msg as a toast and reports it through onRequestSuccess.
 * Malformed JSON only resets the UI.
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

class ActivityResponseListener implements Response.Listener {
    final XListViewBaseActivity activity;

    ActivityResponseListener(XListViewBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        parseResponse((String) response);
    }

    public void parseResponse(String response) {
        Logger.debug("XListViewBaseActivity 数据");
        activity.gson2 = new Gson();
        List resultList = new ArrayList();
        try {
            JSONObject json = new JSONObject(response);
            Logger.info(json.toString());
            // Only a ret of "1" counts as success; getString throws JSONException when ret is
            // missing, which lands in the catch below.
            if ("1".equals(json.getString("ret"))) {
                // optJSONArray returns null when the key is absent or is not an array, leaving
                // resultList empty so the no-data message 51 is chosen.
                JSONArray recordsArray = json.optJSONArray(activity.LIST_INFO_KEY);
                if (recordsArray != null) {
                    for (int i = 0; i < recordsArray.length(); i++) {
                        // responseClass is resolved from getModelClass on the first record and
                        // kept on the activity for later pages.
                        if (activity.responseClass == null) {
                            activity.responseClass = activity.getModelClass();
                        }
                        resultList.add(activity.gson2.fromJson(recordsArray.get(i).toString(), activity.responseClass));
                    }
                }
                // 33: 刷新数据，49: 加载更多，51: 无数据
                Message msg;
                if (resultList != null && resultList.size() > 0) {
                    // == compares identity, so this branch is taken when pageSuffix holds the same
                    // "_prev" literal instance.
                    if (activity.pageSuffix == "_prev") {
                        msg = Message.obtain(activity.listHandler, 33, resultList);
                    } else {
                        msg = Message.obtain(activity.listHandler, 49, resultList);
                    }
                } else {
                    msg = Message.obtain(activity.listHandler, 51);
                }

                // When both lastItemKey and modelClass are set, the message is chosen again
                // without the emptiness check. An empty page then sends 33 or 49 with an empty
                // list instead of 51.
                if (activity.lastItemKey != null && activity.modelClass != null) {
                    JSONObject lastObj = json.optJSONObject(activity.lastItemKey);
                    if (lastObj != null && activity.modelClass != null) {
                        activity.lastItem = activity.gson2.fromJson(lastObj.toString(), activity.modelClass);
                    } else {
                        // If the key does not hold a JSON object, lastItem becomes the key's value
                        // as a string, using optString's default when the key is absent.
                        activity.lastItem = json.optString(activity.lastItemKey);
                    }

                    if (activity.pageSuffix == "_prev") {
                        msg = Message.obtain(activity.listHandler, 33, resultList);
                    } else {
                        msg = Message.obtain(activity.listHandler, 49, resultList);
                    }
                }

                activity.listHandler.sendMessage(msg);
                // onListLoaded receives the same list that was sent to listHandler in the message.
                activity.onListLoaded(resultList);
            } else {
                // A non-"1" ret closes the loading view and both pull animations, then still
                // reports through onRequestSuccess with a CommonRetParamsDto carrying the server's
                // ret and msg instead of list items.
                activity.hideLoading();
                activity.listView.stopRefresh();
                activity.listView.stopLoadMore();
                String msg = json.getString("msg");
                ViewUtils.showToast(msg);
                CommonRetParamsDto paramsDto = new CommonRetParamsDto();
                paramsDto.setRet(json.getString("ret"));
                paramsDto.setMsg(json.getString("msg"));
                activity.onRequestSuccess(activity.requestType, paramsDto);
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged and the loading and pull states are reset; no callback
            // reaches the subclass.
            Logger.error(e);
            activity.hideLoading();
            activity.listView.stopRefresh();
            activity.listView.stopLoadMore();
        }
    }
}
