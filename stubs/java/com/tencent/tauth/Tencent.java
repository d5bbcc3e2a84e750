// Stand-in for the Tencent (QQ) Open SDK's Tencent, a plain stand-in for the sign-in and share
// service: nothing is ever pending, so no activity result is taken.
package com.tencent.tauth;

import android.content.Context;
import android.content.Intent;

public class Tencent {
	private Tencent() {
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}
}
