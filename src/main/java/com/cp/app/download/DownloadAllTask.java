/*
 * Runs on a background thread and downloads every URL of the DownloadManager in two passes,
 * reporting each step as a Message to the manager's handler. The first pass announces each URL
 * (what 1), prepares a FileDownloader and attaches a ProgressReporter. The second pass calls
 * downloadAll on the prepared downloaders one after another, in list order, and reports success
 * (what 0) or failure (what -1).
 */
package com.cp.app.download;

import android.os.Message;

import java.util.ArrayList;

class DownloadAllTask implements Runnable
{
	final DownloadManager owner;

	DownloadAllTask(DownloadManager owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		ArrayList<FileDownloader> downloaders = new ArrayList<FileDownloader>();

		for (String url : owner.urls)
		{
			try
			{
				Message msg = new Message();
				msg.what = 1;
				msg.obj = url;
				owner.handler.sendMessage(msg);
				FileDownloader downloader = new FileDownloader(owner.context);
				downloader.download(url, 1);

				ProgressListener pl = new ProgressReporter(this).setTarget(
						url, downloader.getFileLength());
				// Sends an initial 0-of-total progress message before any bytes arrive.
				pl.onProgress(0);
				downloader.setProgressListener(pl);
				downloaders.add(downloader);
			}
			catch (Exception e)
			{
	            // A URL that fails during preparation gets this error message and is left out of
	            // the second pass.
	            Message msg = new Message();
	            msg.what = -1;
	            msg.getData().putString("error", "下载失败");
	            msg.getData().putString("url", url);
	            owner.handler.sendMessage(msg);
			}
		}

		for (FileDownloader downloader : downloaders)
		{
			try
			{
				downloader.downloadAll();
			}
			catch (Exception e1)
			{
				Message msg = new Message();
                msg.what = -1;
                msg.getData().putString("error", "下载失败");
                msg.getData().putString("url", downloader.getSourceUrl());
                owner.handler.sendMessage(msg);
				// Skips the completion message, so a failed URL gets only the error.
				continue;
			}
			Message msg = new Message();
			msg.what = 0;
			msg.getData().putString("url", downloader.getSourceUrl());
			msg.getData().putString("file", downloader.getFilePath());
			owner.handler.sendMessage(msg);
		}
	}
}
