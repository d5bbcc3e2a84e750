// Stand-in for the Weibo SDK's StatusesAPI, a plain stand-in for the Weibo posting service: no
// account is signed in (the sign-in stand-in refuses), so every post is refused through the
// listener's onWeiboException, on the main thread after the call.
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class StatusesAPI {
	public StatusesAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
	}

	public void update(String content, String lat, String lon, final RequestListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onWeiboException(new WeiboException("auth failed: not signed in (stand-in)"));
			}
		});
	}
}
