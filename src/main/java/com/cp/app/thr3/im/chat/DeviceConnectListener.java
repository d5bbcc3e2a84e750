/*
 * Tracks SDK connection changes by setting the shared AppContext.runningCount to 1 on connect and
 * 0 on disconnect, and shows a toast for two disconnect codes.
 */
package com.cp.app.thr3.im.chat;

import com.cp.app.AppContext;
import com.cp.app.util.ViewUtils;
import com.synelix.sdk.ECDevice.OnECDeviceConnectListener;
import com.synelix.sdk.ECError;

import log.Logger;

class DeviceConnectListener implements
		OnECDeviceConnectListener {


	DeviceConnectListener(DeviceInitListener conversationListener) {
    }

	@Override
	public void onDisconnect(ECError error) {
		AppContext.runningCount = 0;
		// Only these two codes give a toast (forced offline by a login on another device, or a
		// link error asking to check the network); every disconnect is logged.
		if (error.errorCode.equals("175004")) {
			ViewUtils.showToast("您账号在其他设备登录，已被迫下线！");
		} else if (error.errorCode.equals("172001")) {
			ViewUtils.showToast("通讯链接错误，请检查网络");
		}
		Logger.info("ImManager" + "errorCode:  " + error.errorCode
				+ "errorMsg:  " + error.errorMsg);
	}

	@Override
	public void onConnect() {
		AppContext.runningCount = 1;
		Logger.info("连接容联成功");
	}
}
