/*
 * Sets up Umeng push for a context: the constructor fetches the shared PushAgent, turns on its
 * debug mode, and installs register and unregister callbacks. All three are kept in static fields,
 * so later code reaches the set built most recently.
 */
package com.cp.app.push;

import android.content.Context;

import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.IUmengUnregisterCallback;
import com.umeng.message.PushAgent;

public class PushConfig {
    public static PushAgent pushAgent;

    public static IUmengRegisterCallback registerCallback;

    public static IUmengUnregisterCallback unregisterCallback;

    @SuppressWarnings("deprecation")
	public PushConfig(Context context) {
	pushAgent = PushAgent.getInstance(context);
	pushAgent.setDebugMode(true);
	registerCallback = new PushRegisterCallback(this);
	pushAgent.setRegisterCallback(registerCallback);
	unregisterCallback = new PushUnregisterCallback(this);
	pushAgent.setUnregisterCallback(unregisterCallback);
    }
}
