/*
 * Logs the registration id that Umeng reports once unregistration completes; PushConfig passes
 * itself in when it builds this.
 */
package com.cp.app.push;

import com.umeng.message.IUmengUnregisterCallback;

import log.Logger;

// 解除注册
class PushUnregisterCallback implements IUmengUnregisterCallback {
	final PushConfig pushConfig;

	PushUnregisterCallback(PushConfig pushConfig) {
		this.pushConfig = pushConfig;
	}

	@Override
	public void onUnregistered(String registrationId) {
		Logger.debug("解除注册友盟ID：--->" + registrationId);
	}
}
