/*
 * Mutable attachment body used for file, image and voice messages. For received attachments,
 * NativeCallBackHandler sets the file name, the extension cut from that name, the remote URL and
 * the length. localUrl is set by the recording constructor of ECVoiceMessageBody. chunk and
 * downloaded start false and change only through their setters.
 */
package com.synelix.sdk.im;

/**
 * 附件消息体（图片、语音、文件）：本地路径、服务器地址、长度和下载状态
 */
public class ECFileMessageBody extends ECMessageBody {

	private String fileName;
	private String fileExt;
	private String localUrl;
	private String remoteUrl;
	/**
	 * For received attachments this is parsed from the reply's length node; the recording
	 * constructor stores its length argument here.
	 */
	private long length;
	private boolean chunk;
	private boolean downloaded;

	public ECFileMessageBody() {
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileExt() {
		return fileExt;
	}

	public void setFileExt(String fileExt) {
		this.fileExt = fileExt;
	}

	public String getLocalUrl() {
		return localUrl;
	}

	public void setLocalUrl(String localUrl) {
		this.localUrl = localUrl;
	}

	public String getRemoteUrl() {
		return remoteUrl;
	}

	public void setRemoteUrl(String remoteUrl) {
		this.remoteUrl = remoteUrl;
	}

	public long getLength() {
		return length;
	}

	public void setLength(long length) {
		this.length = length;
	}

	public boolean isChunk() {
		return chunk;
	}

	public void setChunk(boolean chunk) {
		this.chunk = chunk;
	}

	public boolean isDownloaded() {
		return downloaded;
	}

	public void setDownloaded(boolean downloaded) {
		this.downloaded = downloaded;
	}
}
