/*
 * Shows a long toast on the launch activity when the navigation key check reports a non-zero
 * status; a zero status does nothing.
 */
package com.cp.app;

import android.widget.Toast;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;

class AuthResultListener implements LBSAuthManagerListener {
    final AppStart activity ;

    AuthResultListener(AppStart activity) {
        this.activity = activity ;
    }

    @Override
    public void onAuthResult(int status,
                             String msg) {
        if (0 != status) {
            Toast.makeText(
                    activity,
                    "key校验失败",
                    Toast.LENGTH_LONG).show();
        }
    }
}
