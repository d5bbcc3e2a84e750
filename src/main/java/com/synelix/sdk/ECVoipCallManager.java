/*
 * Declares VoIP call control: makeCall returns a call id, and the other three operations each take
 * one.
 */
package com.synelix.sdk;

/**
 * VoIP呼叫管理：呼出、接听、拒接、挂断
 */
public interface ECVoipCallManager {

	/** @return 呼叫id */
	String makeCall(ECDevice.CallType callType, String called);

	void acceptCall(String callId);

	void rejectCall(String callId, int reason);

	void releaseCall(String callId);
}
