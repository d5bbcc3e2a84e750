/*
 * Forwards four VoIP call states to ChattingHelper.callStateListener: released to onCallReleased,
 * proceeding to onResume2, answered to onPause2 and failed to onCallFailed. Other states, null
 * calls and every other callback are ignored.
 */
package com.cp.app.thr3.im.chat;

import com.synelix.sdk.ECDevice;
import com.synelix.sdk.VoipCall;
import com.synelix.sdk.core.voip.listener.OnVoipListener;

class VoipCallListener implements OnVoipListener {
	@Override
	public void onCallEvents(VoipCall voipCall) {
		// callStateListener is called without a null check, so it must be set before any of these
		// four states arrive.
		if (voipCall != null) {
			switch (voipCall.getEcCallState()) {
			case ECallReleased:
				ChattingHelper.callStateListener.onCallReleased();
				break;
			case ECallProceeding:
				ChattingHelper.callStateListener.onResume2();
				break;
			case ECallAnswered:
				ChattingHelper.callStateListener.onPause2();
				break;
			case ECallFailed:
				ChattingHelper.callStateListener.onCallFailed();

				break;
			}
		}
	}

	@Override
	public void onDtmfReceived(String arg0, char arg1) {
	}

	@Override
	public void onCallVideoRatioChanged(String arg0, int arg1, int arg2) {
	}

	@Override
	public void onCallMediaInitFailed(String arg0, int arg1) {
	}

	@Override
	public void onSwitchCallMediaTypeRequest(
			String arg0, ECDevice.CallType arg1) {
	}

	@Override
	public void onSwitchCallMediaTypeResponse(
			String arg0, ECDevice.CallType arg1) {
	}

	@Override
	public void onFirewallPolicyEnabled() {
	}
}
