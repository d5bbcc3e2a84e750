// Stand-in for the Weibo SDK's SsoHandler, a plain stand-in for the sign-in service: no sign-in
// is ever pending, so an activity result is ignored.
package com.sina.weibo.sdk.auth.sso;

import android.content.Intent;

public class SsoHandler {
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
