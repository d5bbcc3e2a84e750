/*
 * Applies download messages to a DownloadNotification. A what-1 message carries the downloaded
 * byte count in the size extra, and a what-(-1) message carries an error text.
 */
package com.cp.app.download;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.cp.app.R;

class NotificationHandler extends Handler
{
	final DownloadNotification owner;

	NotificationHandler(DownloadNotification owner)
	{
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg)
	{
		if (!Thread.currentThread().isInterrupted())
		{
			switch (msg.what)
			{
			case 1:
				// 更新状态栏上的进度条进度
				int size = msg.getData().getInt("size");
				owner.progress = size;
				// Example: size 512 of totalSize 2048 gives 0.25, so tempRet is 25 and the text is
				// 25%. The int cast truncates.
				float temp = (float) size / (float) owner.totalSize;

				int tempRet = (int) (temp * 100);
				owner.progressText = tempRet + "%";

				// Reaching totalSize with a positive size counts as done. The file is then opened
				// through NotificationHelper in APK mode, and the notification is cancelled
				// instead of updated.
				if (owner.totalSize <= size && size > 0)
				{
					// 下载完成
					owner.notifier.launchByMode(owner.context,
							owner.downloader.getFilePath(), NotificationHelper.MODE_APK);
					owner.notifier.cancel();

				}
				else
				{
					owner.remoteViews.setProgressBar(R.id.progressbar, 100,
							tempRet * 1, false);
					owner.remoteViews.setTextViewText(R.id.progress_text,
							owner.progressText);

					owner.notifier.showRemoteView(owner.remoteViews);
				}

				break;
			case -1:
				String error = msg.getData().getString("error");
				owner.notifier.cancel();
				Toast.makeText(owner.context, error, Toast.LENGTH_SHORT).show();
				break;
			}
		}
		super.handleMessage(msg);
	}
}
