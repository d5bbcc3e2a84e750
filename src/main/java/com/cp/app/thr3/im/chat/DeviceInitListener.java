/*
 * Finishes SDK setup after ECDevice.initial succeeds. onInitialized builds a new
 * ChattingHelper.ecInitialize with server address, credentials, and message, connection and VoIP
 * listeners, then logs in; onError undoes initialization.
 */
package com.cp.app.thr3.im.chat;

import android.content.Context;

import com.cp.app.AppContext;
import com.synelix.sdk.ECDevice;
import com.synelix.sdk.ECInitialize;

class DeviceInitListener implements ECDevice.InitListener {
	private final Context context;
	private final String sid;
	private final String sidToken;
	private final String subId;
	private final String subToken;

	DeviceInitListener(String subId, String subToken, String sid,
			String sidToken, Context context) {
		// Fields take values crosswise from the parameter names: sid gets the first argument,
		// which initialize passes as the VoIP account, and subId gets the third; the tokens follow
		// the same pattern.
		this.sid = subId;
		this.sidToken = subToken;
		this.subId = sid;
		this.subToken = sidToken;
		this.context = context;
	}

	@Override
	public void onInitialized() {
		ChattingHelper.ecInitialize = new ECInitialize();

		ChattingHelper.ecInitialize.setServerIP(AppContext.serverHost);
		ChattingHelper.ecInitialize.setServerPort(AppContext.serverPort);
		ChattingHelper.ecInitialize.setSid(this.sid);
		ChattingHelper.ecInitialize.setSidToken(this.sidToken);
		ChattingHelper.ecInitialize.setSubId(this.subId);
		ChattingHelper.ecInitialize.setSubToken(this.subToken);

		ChattingHelper.ecInitialize.setOnChatReceiveListener(new MessageReceiveListener(this, context));

		ChattingHelper.ecInitialize.setOnECDeviceConnectListener(new DeviceConnectListener(this));
		
		// Must follow the creation above, since configureVoipCall writes into ecInitialize.
		ChattingHelper.configureVoipCall(this.context);
		ChattingHelper.ecInitialize.setOnECVoipListener(ChattingHelper.voipListener);

		ECDevice.login(ChattingHelper.ecInitialize);
	}

	@Override
	public void onError(Exception e) {
		ECDevice.unInitial();
	}
}
