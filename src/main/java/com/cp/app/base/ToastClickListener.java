/*
 * Handles clicks on an XListViewBaseActivity load-more control; it sends no request and only shows
 * the msg_load_error string as a toast.
 */
package com.cp.app.base;

import android.view.View;

import com.cp.app.R;
import com.cp.app.util.ViewUtils;

class ToastClickListener implements View.OnClickListener{
    final XListViewBaseActivity activity;

    ToastClickListener(XListViewBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ViewUtils.showToast(activity.getResources().getString(R.string.msg_load_error));
    }
}
