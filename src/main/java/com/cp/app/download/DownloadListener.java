package com.cp.app.download;

/**
 * 定义下载过程的进度的回调接口
 */
public interface DownloadListener
{
    /**
     * 下载开始
     * @param url 远程源地址
     */
	void onStart(String url);
    /**
     * 下载过程回调通知
     * @param url 远程源地址
     * @param size 已经下载的字节大小
     * @param total 共需要下载的字节长度
     */
	void onProgress(String url, int size, int total);
    /**
     * 下载发生错误时的回调
     * @param url 远程源地址
     * @param message 错误信息描述
     */
	void onError(String url, String message);
    /**
     * 下载完毕回调通知
     * @param url 远程源地址
     * @param file 本地下载保存的文件路径
     */
	void onComplete(String url, String file);
}
