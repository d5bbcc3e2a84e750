/*
 * Reports a Weibo share request's outcome with a toast; a WeiboException only shows the failure
 * toast, while completion also finishes ShareToWeiboActivity.
 */
package com.cp.app.widget.activity;

import android.widget.Toast;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

class WeiboShareListener implements RequestListener {

    final ShareToWeiboActivity activity;
    
    WeiboShareListener(ShareToWeiboActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onWeiboException(WeiboException e) {
        Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete(String response) {

        Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
        // Finishing only on success keeps the share screen open after a failure.
        activity.finish();
    }
}
