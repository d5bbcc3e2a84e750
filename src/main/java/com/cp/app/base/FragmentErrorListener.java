/*
 * Error path for BaseListFragment list requests: it dismisses the loading dialog, puts the list
 * helper into its network-error state and shows a toast with VolleyErrorHelper's message. No next
 * domain is tried.
 */
package com.cp.app.base;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cp.app.net.VolleyErrorHelper;
import com.cp.app.util.ViewUtils;

import log.Logger;

class FragmentErrorListener implements Response.ErrorListener {
    final BaseListFragment fragment;

    FragmentErrorListener(BaseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.error("VolleyError:-->" + error.toString());
        if (error != null) {
            fragment.dismissLoading();
            fragment.listHelper.showNetworkError();
            String msg = VolleyErrorHelper.getErrorMessage(error, fragment.context);
            ViewUtils.showToast(msg);
        }
    }
}
