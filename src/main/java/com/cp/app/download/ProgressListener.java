package com.cp.app.download;

/**
 * 下载进度回调
 */
public interface ProgressListener
{
	/**
	 * @param size 已经下载的字节大小
	 */
	void onProgress(int size);
}
