/*
 * Handles a failed list request for an XListViewBaseActivity without trying another domain. It
 * hides the loading view, puts the list helper into its network-error state and shows a toast with
 * the message that VolleyErrorHelper derives from the error.
 */
package com.cp.app.base;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cp.app.net.VolleyErrorHelper;
import com.cp.app.util.ViewUtils;

import log.Logger;

class ActivityNetworkErrorListener implements Response.ErrorListener{
    final XListViewBaseActivity activity;

    ActivityNetworkErrorListener(XListViewBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.error("VolleyError:-->" + error.toString());
        if (error != null) {
            activity.hideLoading();
            activity.listViewHelper.showNetworkError();
            String msg = VolleyErrorHelper.getErrorMessage(error, activity);
            ViewUtils.showToast(msg);
        }
    }
}
