/*
 * Single process-wide instance that works out where downloaded and cached files go.
 */
package com.cp.app.download;

import android.content.Context;

import java.io.File;

/**
 * 下载与缓存文件的目录
 */
public class DownloadManager2
{
	private static DownloadManager2 instance;
	private final Context context;

	private DownloadManager2(Context context)
	{
		// Keeps the application context, so a Context passed on the first call (such as an
		// Activity) is not retained; later getInstance calls ignore their argument.
		this.context = context.getApplicationContext();
	}

	public static synchronized DownloadManager2 getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new DownloadManager2(context);
		}
		return instance;
	}

	/**
	 * 外部缓存目录, 不可用时用内部缓存目录
	 */
	public String getCacheDirectory()
	{
		// getExternalCacheDir returns null when external storage is unavailable.
		File dir = context.getExternalCacheDir();
		if (dir == null)
		{
			dir = context.getCacheDir();
		}
		return dir.getAbsolutePath();
	}
}
