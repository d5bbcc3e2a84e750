/*
 * Declares the IM chat operations an application calls: sending ordinary and real-time messages,
 * downloading attachments and thumbnails, playing voice messages and recording voice. Results come
 * back through the nested listener interfaces rather than return values.
 */
package com.synelix.sdk;

import com.synelix.sdk.exception.ECRecordException;
import com.synelix.sdk.im.ECMediaMessage;
import com.synelix.sdk.im.ECMessage;

/**
 * IM消息管理：发送、下载、录音
 */
public interface ECChatManager {

	void sendMessage(ECMessage msg, OnSendMessageListener listener);

	/**
	 * Like startVoiceRecording, this declares ECRecordException, so callers must handle a failure
	 * to start.
	 */
	void sendRealTimeMessage(ECMessage msg, OnRealTimeMessageListener listener) throws ECRecordException;

	void stopRealTimeMessage(OnRealTimeMessageListener listener);

	void cancelRealTimeMessage();

	void downloadMediaMessage(ECMessage msg, OnDownloadMessageListener listener);

	void downloadThumbnailMessage(ECMessage msg, OnDownloadMessageListener listener);

	void playVoiceMessage(ECMediaMessage msg, OnPlayCompletionListener listener);

	void stopPlayVoiceMessage();

	void startVoiceRecording(ECMessage msg, OnRecordTimeoutListener listener) throws ECRecordException;

	void stopVoiceRecording();

	void cancelVoiceRecording();

	/** 消息发送结果 */
	interface OnSendMessageListener {
		/**
		 * Besides the per-message result, senders may receive upload progress as total and
		 * progress counts and a final completion error.
		 */
		void onSendMessageComplete(ECError error, ECMessage msg);

		void onProgress(int total, int progress);

		void onComplete(ECError error);
	}

	/** 附件下载结果 */
	interface OnDownloadMessageListener {
		void onDownloadMessageComplete(ECError error, ECMessage msg);
	}

	/** 录音事件 */
	interface OnRecordTimeoutListener {
		void onComplete(ECError error);

		void onRecordingTimeOut(long duration);

		void onRecordingAmplitude(double amplitude);
	}

	interface OnRealTimeMessageListener {
	}

	interface OnPlayCompletionListener {
	}
}
