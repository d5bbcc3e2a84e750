/*
 * Callbacks an app implements for calls; NativeCallBackHandler delivers onCallEvents on the UI
 * thread for every polled call node whose event is not "incoming".
 */
package com.synelix.sdk.core.voip.listener;

import com.synelix.sdk.ECDevice;
import com.synelix.sdk.VoipCall;

/**
 * VoIP呼叫事件回调
 */
public interface OnVoipListener {

	void onCallEvents(VoipCall voipCall);

	void onDtmfReceived(String callId, char dtmf);

	void onCallVideoRatioChanged(String callId, int width, int height);

	void onCallMediaInitFailed(String callId, int reason);

	void onSwitchCallMediaTypeRequest(String callId, ECDevice.CallType callType);

	void onSwitchCallMediaTypeResponse(String callId, ECDevice.CallType callType);

	void onFirewallPolicyEnabled();
}
