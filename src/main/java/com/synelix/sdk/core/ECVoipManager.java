package com.synelix.sdk.core;

import android.content.Context;
import android.media.AudioManager;

import com.synelix.sdk.ECDevice;
import com.synelix.sdk.ECVoipCallManager;
import com.synelix.sdk.ECVoipSetManager;
import com.synelix.sdk.VoipCall;
import com.synelix.sdk.core.im.IMNativeObject;
import com.synelix.sdk.core.model.VoipCallUserInfo;
import com.synelix.sdk.debug.ECLog4Util;

/**
 * VoIP呼叫信令经IM服务器（Call/*）转给对方，对方的事件由轮询收到。呼出失败时回报ECallFailed，
 * 本方挂断成功时也向本方回报ECallReleased。
 */
public class ECVoipManager implements ECVoipCallManager, ECVoipSetManager {

	private static final String TAG = "ECSDK.ECVoipManager";
	private static ECVoipManager sInstance;

	public static synchronized ECVoipManager getInstance() {
		if (sInstance == null) {
			sInstance = new ECVoipManager();
		}
		return sInstance;
	}

	@Override
	public String makeCall(ECDevice.CallType callType, String called) {
		// The call id is made locally and returned at once, before the server has seen the call,
		// so a later ECallFailed event names this same id.
		String callId = IMNativeObject.getUniqueID();
		CCPParameters params = callParams(callId);
		params.add("to", called);
		params.add("callType", callType.name());
		VoipCallUserInfo info = NativeCallBackHandler.getVoipUserInfo();
		// Caller nickname and phone number are sent only when voip user info has been set.
		if (info != null) {
			params.add("nickName", info.getNickName());
			params.add("phoneNum", info.getPhoneNum());
		}
		send("Call/MakeCall", params, callId, true);
		return callId;
	}

	@Override
	public void acceptCall(String callId) {
		send("Call/AcceptCall", callParams(callId), callId, false);
	}

	@Override
	public void rejectCall(String callId, int reason) {
		CCPParameters params = callParams(callId);
		params.add("reason", String.valueOf(reason));
		send("Call/RejectCall", params, callId, false);
	}

	@Override
	public void releaseCall(String callId) {
		send("Call/ReleaseCall", callParams(callId), callId, false);
	}

	@Override
	public void enableLoudSpeaker(boolean enable) {
		// Uses the context stored in ECDeviceControl, which is set once
		// ECControlManager.getInstance has run.
		AudioManager audioManager = (AudioManager) ECDeviceControl.getInstance().getContext()
				.getSystemService(Context.AUDIO_SERVICE);
		audioManager.setSpeakerphoneOn(enable);
	}

	private CCPParameters callParams(String callId) {
		CCPParameters params = ECMessageManager.getInstance().getCCPParameters();
		params.add("callId", callId);
		return params;
	}

	/**
	 * failEvent is true only for makeCall, so only a failed outgoing call produces ECallFailed.
	 */
	private void send(final String path, final CCPParameters params, final String callId, final boolean failEvent) {
		final ECControlManager controlManager = ECDeviceControl.getInstance().getControlManager();
		controlManager.postCommand(new Runnable() {
			public void run() {
				try {
					controlManager.request(path, params);
					// Release is reported locally only after the server accepts the request.
					if ("Call/ReleaseCall".equals(path)) {
						NativeCallBackHandler.postVoipEvent(new VoipCall(callId, VoipCall.ECallState.ECallReleased));
					}
				} catch (Exception e) {
					ECLog4Util.e(TAG, path + " " + callId + ": " + e);
					if (failEvent) {
						NativeCallBackHandler.postVoipEvent(new VoipCall(callId, VoipCall.ECallState.ECallFailed));
					}
				}
			}
		});
	}
}
