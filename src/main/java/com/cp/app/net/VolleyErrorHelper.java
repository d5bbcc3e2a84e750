/*
 * Turns a Volley error into user-facing text. Timeouts, server and auth failures, network failures
 * and all other errors each get a message, tested in that order. For server errors with status
 * 401, 404 or 422, the text comes from the response body where possible.
 */
package com.cp.app.net;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.cp.app.R;
import com.google.gson.Gson;

import log.Logger;

import java.util.Map;

/**
 * 返回Error错误处理
 */
public class VolleyErrorHelper {
    /**
     * 返回具体错误.
     */
    public static String getErrorMessage(Object error ,Context ctx) {
        if (isTimeoutError(error)) {
            return "服务器超时";
        } else if (isServerError(error)) {
            return parseServerError(error,ctx);
        } else if (isNetworkError(error)) {
            return ctx.getResources().getString(R.string.no_network_data);
        } else {
            return ctx.getResources().getString(R.string.error_long_time);
        }
    }

    private static boolean isTimeoutError(Object error) {
        return error instanceof TimeoutError;
    }

    private static boolean isNetworkError(Object error) {
        return (error instanceof NetworkError) || (error instanceof NoConnectionError);
    }

    private static boolean isServerError(Object error) {
        // AuthFailureError is grouped with server errors, so its response status decides the text.
        return (error instanceof ServerError) || (error instanceof AuthFailureError);
    }

    /**
     * 判断服务器错误.
     */
    private static String parseServerError(Object error,Context ctx) {
		// Both types accepted by isServerError are VolleyErrors, so this cast holds.
		VolleyError volleyError = (VolleyError) error;
		
        NetworkResponse response = volleyError.networkResponse;
		// Without a response there is no status to inspect, so the generic error string is
		// returned.
		if (response == null) {
			return ctx.getResources().getString(R.string.error_long_time);
		}
		Logger.debug("response error code:--->" + response.statusCode);
      switch (response.statusCode) {
          case 401:
          case 404:
          case 422:
              // 尝试解析错误.
		        try {
		            // For 401, 404 and 422, the body is read as a flat JSON object of strings and
		            // its "error" field is returned. If the field is absent or parsing fails, the
		            // VolleyError message is returned instead, or the fixed server error text if it has none.
		            String jsonString = new String(response.data);
		            Gson gson = new Gson();
		            Map<String,String> result = gson.fromJson(jsonString, new MapTypeToken().getType());
					if (result!=null&&result.containsKey("error")){
						return result.get("error");
					}
		        } catch (Exception e) {
		            e.printStackTrace();
		        }
				String message = volleyError.getMessage();
				return message != null ? message : "服务器错误";
        // Any other status, for example 500, gets the fixed server error text.
        default:
      	  return  "服务器错误";
      }
    }
}
