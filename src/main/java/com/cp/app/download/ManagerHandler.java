/*
 * Turns DownloadAllTask and ProgressReporter messages into DownloadListener calls on the manager's
 * looper. The codes are 1 for start, 2 for progress, -1 for error and 0 for finished.
 */
package com.cp.app.download;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ManagerHandler extends Handler
{
	final DownloadManager owner;

	ManagerHandler(DownloadManager owner, Looper looper)
	{
		super(looper);
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg)
	{
		if (!Thread.currentThread().isInterrupted())
		{
			Bundle data = msg.getData();
			switch (msg.what)
			{
			case 1:
				owner.listener.onStart((String) msg.obj);
				break;
			case 2:
				owner.listener.onProgress((String) msg.obj, msg.arg1,
						msg.arg2);
				break;
            case -1:
                owner.listener.onError(data.getString("url"),
                        data.getString("error"));

                break;
			// Finished: reports progress 0 of 1, then posts a CompleteRunnable so that onComplete
			// runs in a later pass of the looper, after this message is handled.
			case 0:
				final String url = data.getString("url");
				final String file = data.getString("file");
				owner.listener
						.onProgress(url, 0, 1);
				this.post(new CompleteRunnable(this, url, file));
				break;
			}
		}
		super.handleMessage(msg);
	}

}
