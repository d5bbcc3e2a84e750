/*
 * Retries push registration by calling the activity's registerPush through the task.
 */
package com.cp.app.main;

class RetryAliasRunnable implements Runnable
{
	final AddAliasTask task;

	RetryAliasRunnable( AddAliasTask task )
	{
		this.task = task;
	}

	@Override
	public void run( )
	{
		task.activity.registerPush( );
	}
}
