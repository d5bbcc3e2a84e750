// Stand-in for the Tencent (QQ) Open SDK's Tencent, a plain stand-in for the sign-in and share
// service: nothing is ever pending, so no activity result is taken, and every share is refused
// through the listener's onError, on the main thread after the call.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Tencent {
	private Tencent() {
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		refuse(listener);
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		refuse(listener);
	}

	private static void refuse(final IUiListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onError(new UiError(-1, "share refused (stand-in: no QQ sign-in)", null));
			}
		});
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}
}
