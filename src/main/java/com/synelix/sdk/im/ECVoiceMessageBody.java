/*
 * Voice body always tagged with the "amr" extension, built either from a recorded local file or
 * from a received file name, URL and length.
 */
package com.synelix.sdk.im;

import java.io.File;

/**
 * 语音消息体
 */
public class ECVoiceMessageBody extends ECFileMessageBody {

	/** 录音用：录到file，length为时长 */
	public ECVoiceMessageBody(File file, int length) {
		// Only the file's name and absolute path are read; the file does not have to exist yet.
		setFileName(file.getName());
		setLocalUrl(file.getAbsolutePath());
		setFileExt("amr");
		setLength(length);
	}

	/** 收到的语音：文件名、服务器地址和长度 */
	public ECVoiceMessageBody(String fileName, String remoteUrl, long length) {
		setFileName(fileName);
		setRemoteUrl(remoteUrl);
		setFileExt("amr");
		setLength(length);
	}
}
