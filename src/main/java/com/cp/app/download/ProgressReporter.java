/*
 * Forwards each byte count for one URL as a what-2 Message to the manager's handler, with arg1 as
 * size, arg2 as total and obj as the URL.
 */
package com.cp.app.download;

import android.os.Message;

class ProgressReporter implements ProgressListener
{
	private String url;
	private int total;
	final DownloadAllTask owner;

	ProgressReporter(DownloadAllTask owner)
	{
		this.owner = owner;
	}

	@Override
	public void onProgress(int size)
	{
        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = size;
        msg.arg2 = total;
        msg.obj = url;
        owner.owner.handler.sendMessage(msg);
	}

	/**
	 * Returns this so the call can be chained right after construction.
	 */
	public ProgressListener setTarget(String url, int total)
	{
		this.url = url;
		this.total = total;
		
		return this;
	}
}
