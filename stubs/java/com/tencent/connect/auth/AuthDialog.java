// Stand-in for the Tencent (QQ) Open SDK's AuthDialog, the web sign-in dialog, a plain stand-in
// for a sign-in service: it shows no page; an error it is told of is written to Android's log.
package com.tencent.connect.auth;

import android.util.Log;

public class AuthDialog {
	/** Told of a failed sign-in (the SDK's obfuscated a(String)). */
	public void onAuthError(String message) {
		Log.d("AuthDialog", message);
	}
}
