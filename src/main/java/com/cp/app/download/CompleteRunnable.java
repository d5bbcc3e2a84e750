/*
 * Passes a finished download's source URL and saved file path to the DownloadManager listener's
 * onComplete when run on the ManagerHandler.
 */
package com.cp.app.download;

class CompleteRunnable implements Runnable
{
	private final String url;
	private final String fileName;
	final ManagerHandler owner;

	CompleteRunnable(ManagerHandler owner, String url, String fileName)
	{
		this.owner = owner;
		this.url = url;
		this.fileName = fileName;
	}

	@Override
	public void run()
	{
		owner.owner.listener.onComplete(url, fileName);
	}
}
