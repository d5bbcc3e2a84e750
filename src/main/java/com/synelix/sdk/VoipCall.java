/*
 * Immutable event pairing a call id with one of four ECallState values; ECVoipManager builds it
 * for released and failed calls.
 */
package com.synelix.sdk;

/**
 * VoIP呼叫事件：呼叫id和呼叫状态
 */
public class VoipCall {

	public enum ECallState {
		ECallProceeding, ECallAnswered, ECallFailed, ECallReleased
	}

	private final String callId;
	private final ECallState ecCallState;

	public VoipCall(String callId, ECallState ecCallState) {
		this.callId = callId;
		this.ecCallState = ecCallState;
	}

	public String getCallId() {
		return callId;
	}

	public ECallState getEcCallState() {
		return ecCallState;
	}
}
