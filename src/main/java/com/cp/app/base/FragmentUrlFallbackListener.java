/*
 * Handles a failed BaseFragment request by moving the shared AppConfig.BASE_URL to the next domain
 * from CoordinateInfoDao and calling requestGet again. When none remains, it dismisses the dialog,
 * shows the error as a toast and calls onRequestError.
 */
package com.cp.app.base;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cp.app.AppConfig;
import com.cp.app.cache.CoordinateInfoDao;
import com.cp.app.net.VolleyErrorHelper;
import com.cp.app.util.ViewUtils;

import log.Logger;

class FragmentUrlFallbackListener implements Response.ErrorListener{
    final BaseFragment fragment;

    FragmentUrlFallbackListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.error("VolleyError:-->" + error.toString());
        if (error != null) {

            if (CoordinateInfoDao.getInstance().getNextDomain(AppConfig.BASE_URL) != null) {
                AppConfig.BASE_URL = CoordinateInfoDao.getInstance().getNextDomain(AppConfig.BASE_URL);
                Logger.debug("尝试连接下一个地址!");
                // Passing requestParam, the stored path, lets requestGet rebuild the full URL on
                // the new BASE_URL, which is static and so affects later requests too.
                fragment.requestGet(fragment.requestType, fragment.requestParam, fragment.params, fragment.responseClass);
            } else {
                Logger.debug("地址全部尝试完毕!");
                fragment.dismissLoading();
                String msg = VolleyErrorHelper.getErrorMessage(error, fragment.context);
                ViewUtils.showToast(msg);
                fragment.onRequestError(fragment.requestType, error);
            }
        }
    }
}
