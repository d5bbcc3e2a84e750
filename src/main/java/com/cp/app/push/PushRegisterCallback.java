/*
 * Logs the registration id that Umeng reports once push registration completes; PushConfig passes
 * itself in when it builds this.
 */
package com.cp.app.push;

import com.umeng.message.IUmengRegisterCallback;

import log.Logger;

// 注册
class PushRegisterCallback implements IUmengRegisterCallback {
	final PushConfig pushConfig;

	PushRegisterCallback(PushConfig pushConfig) {
		this.pushConfig = pushConfig;
	}

	@Override
	public void onRegistered(String registrationId) {
		Logger.debug("注册友盟ID：--->" + registrationId);
	}
}
