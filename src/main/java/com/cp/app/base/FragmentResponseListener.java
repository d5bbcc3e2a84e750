/*
 * Parses the reply to a BaseFragment request and routes it by the JSON ret code. "1" converts the
 * whole body into responseClass, "-99" schedules the same requestGet again 1500 ms later, and any
 * other code shows msg as a toast and reports a CommonRetParamsDto.
 */
package com.cp.app.base;

import com.android.volley.Response;
import com.cp.app.dto.passenger.CommonRetParamsDto;
import com.cp.app.util.ViewUtils;
import com.google.gson.Gson;

import log.Logger;

import org.json.JSONObject;

class FragmentResponseListener implements Response.Listener<String> {
    final BaseFragment fragment;

    FragmentResponseListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        parseResponse(response);
    }

    public void parseResponse(String response) {
        fragment.gson = new Gson();
        String retCode = null;
        JSONObject json = null;
        try {
            json = new JSONObject(response);
            Logger.info(json.toString());
            retCode = json.getString("ret");
            if ("1".equals(retCode)) {
                Object obj = fragment.gson.fromJson(response, fragment.responseClass);
                fragment.onRequestSuccess(fragment.requestType, obj);
            } else if ("-99".equals(retCode)) {
                // The delayed retry is posted on the fragment's handler. The dialog is dismissed
                // below and shown again when requestGet restarts.
                fragment.handler.postDelayed(new RetryRequestRunnable(this), 1500);
            } else {
                fragment.dismissLoading();
                String msg = json.getString("msg");
                ViewUtils.showToast(msg);
                CommonRetParamsDto paramsDto = new CommonRetParamsDto();
                paramsDto.setRet(retCode);
                paramsDto.setMsg(msg);
                fragment.onRequestSuccess(fragment.requestType, paramsDto);
                // Returning here skips onRequestFinished, which runs only for "1" and "-99".
                return;
            }
        } catch (Exception e) {
            Logger.error(e);
            fragment.dismissLoading();
            return;
        }
        fragment.dismissLoading();
        fragment.onRequestFinished();
    }
}
