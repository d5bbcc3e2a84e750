/*
 * Handles a failed Volley request for a BaseActivity by moving the shared AppConfig.BASE_URL to
 * the next domain that CoordinateInfoDao offers and then reissuing the same GET. When no next
 * domain remains, it hides the loading view, shows a toast with a readable error and passes the
 * error to onRequestError.
 */
package com.cp.app.base;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cp.app.AppConfig;
import com.cp.app.cache.CoordinateInfoDao;
import com.cp.app.net.VolleyErrorHelper;
import com.cp.app.util.ViewUtils;

import log.Logger;

class ActivityErrorListener implements Response.ErrorListener{
    final BaseActivity activity;

    ActivityErrorListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.error("VolleyError:-->" + error.toString());
        if (error != null) {

            // AppConfig.BASE_URL is static, so this switch also applies to every later request in
            // the app, not only this retry.
            if (CoordinateInfoDao.getInstance().getNextDomain(AppConfig.BASE_URL) != null) {
                AppConfig.BASE_URL = CoordinateInfoDao.getInstance().getNextDomain(AppConfig.BASE_URL);
                Logger.debug("尝试连接下一个地址!");
                // The retry reuses the activity's stored request type, path, params and response
                // class, so requestGet sends the same endpoint to the new base URL.
                activity.requestGet(activity.requestType, ((BaseActivity) activity).requestPath, activity.requestParams, activity.responseClass);
            } else {
                Logger.debug("地址全部尝试完毕!");
                activity.hideLoading();
                String msg = VolleyErrorHelper.getErrorMessage(error, activity);
                ViewUtils.showToast(msg);
                activity.onRequestError(activity.requestType, error);
            }
        }
    }
}
