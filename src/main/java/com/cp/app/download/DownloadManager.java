/*
 * Holds the URL list, the listener and a ManagerHandler bound to the main looper. start launches a
 * DownloadAllTask thread, and the handler turns that thread's messages into DownloadListener
 * callbacks on the main thread. setListener must be called before start, since the handler calls
 * the listener without a null check.
 */
package com.cp.app.download;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载管理
 */
public class DownloadManager
{
	final Context context;
	private String cachePath;
	/**
	 * Filled from the caller's list in the constructor, so later changes to that list do not reach
	 * this manager.
	 */
	List<String> urls = new ArrayList<String>();
	DownloadListener listener;
	Handler handler;
	private static final String TAG = "DownLoadManager";
	/**
	 * These values match the literal what codes sent by DownloadAllTask and ProgressReporter and
	 * handled by ManagerHandler.
	 */
	private static final int MSG_START = 1;
	private static final int MSG_PROGRESS = 2;
	private static final int MSG_ERROR = -1;
	private static final int MSG_FILE_DONE = 0;

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            上下文环境
	 * @param list
	 *            要下载的远程源地址集合
	 */
	public DownloadManager(Context context, List<String> list)
	{
		this.context = context;
		urls.addAll(list);
		cachePath = new FileDownloader(context).getSaveDirPath();
		handler = new ManagerHandler(this, context.getMainLooper());
	}

	/**
	 * 返回本地文件保存的缓存路径
	 * 
	 * @return 本地文件保存的缓存路径
	 */
	public String getCachePath()
	{
		return cachePath;
	}

	/**
	 * 设置要监听的下载事件回调监听器
	 * 
	 * @param listener
	 *            要监听的下载事件回调监听器
	 */
	public void setListener(DownloadListener listener)
	{
		this.listener = listener;
	}

	/**
	 * 启动下载任务
	 */
	public void start()
	{
		new Thread(new DownloadAllTask(this)).start();
	}

}
