// Stand-in for the Umeng push SDK's UmengRegistrar: the device token the stand-in PushAgent made
// when push was first enabled ("" before that).
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {
	public static String getRegistrationId(Context context) {
		return PushAgent.getInstance(context).registrationId;
	}
}
