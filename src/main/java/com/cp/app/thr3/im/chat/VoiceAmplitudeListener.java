/*
 * Forwards each recording amplitude from the SDK to ChatHelper.showVoiceAmplitude, which updates
 * the recording dialog's image; completion and recording timeouts are ignored.
 */
package com.cp.app.thr3.im.chat;

import com.synelix.sdk.ECChatManager;
import com.synelix.sdk.ECError;

class VoiceAmplitudeListener implements ECChatManager.OnRecordTimeoutListener {
	final VoiceRecordTouchListener touchListener;
	VoiceAmplitudeListener(VoiceRecordTouchListener listener) {
		touchListener = listener;
	}

	@Override
	public void onComplete(ECError error) {
	}

	@Override
	public void onRecordingTimeOut(long duration) {
	}

	@Override
	public void onRecordingAmplitude(double amplitude) {
		ChatHelper.showVoiceAmplitude(amplitude, touchListener.activity.dialogImage);
	}

};
