/*
 * Runs on DownloadNotification's worker thread. It prepares the download and stores the file
 * length in totalSize before attaching the progress listener, so percentages have a denominator.
 * Any exception becomes an error message (what -1).
 */
package com.cp.app.download;

import android.os.Message;

class NotificationDownloadTask implements Runnable
{
	final DownloadNotification owner;

	NotificationDownloadTask(DownloadNotification owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		try
		{
			owner.downloader.download(owner.url, 1);

			owner.totalSize = owner.downloader.getFileLength();
			owner.downloader.setProgressListener(new NotificationProgressListener(this));
			owner.downloader.downloadAll();

		}
		catch (Exception e)
		{
			Message msg = new Message();
			msg.what = -1;
			msg.getData().putString("error", "下载失败");
			owner.handler.sendMessage(msg);
		}
	}
}
