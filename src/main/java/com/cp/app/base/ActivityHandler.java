/*
 * Dispatches messages for a BaseActivity: what 0 shows a toast from a string resource, what 1
 * starts the pending request through executeRequest, and any other code is ignored.
 */
package com.cp.app.base;

import android.os.Handler;
import android.os.Message;

import com.cp.app.util.ViewUtils;

class ActivityHandler extends Handler {
    final BaseActivity activity;

    ActivityHandler(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                ViewUtils.showToast(activity.getResources().getString(2131296433));
                break;
            case 1:
                activity.executeRequest();
                break;
        }
    }
}
