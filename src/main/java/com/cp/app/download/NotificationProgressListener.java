/*
 * Turns each progress callback into a Message with what 1 and the byte total under "size", and
 * sends it to the handler reached through the task's owner.
 */
package com.cp.app.download;

import android.os.Message;

/**
 * 把下载进度交给通知栏的 NotificationHandler (消息 1, 数据 size)
 */
class NotificationProgressListener implements ProgressListener
{
	final NotificationDownloadTask owner;

	NotificationProgressListener(NotificationDownloadTask owner)
	{
		this.owner = owner;
	}

	@Override
	public void onProgress(int size)
	{
		Message msg = new Message();
		msg.what = 1;
		msg.getData().putInt("size", size);
		owner.owner.handler.sendMessage(msg);
	}
}
