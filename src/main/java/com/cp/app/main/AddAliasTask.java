/*
 * Adds a push alias off the main thread and handles the result on the UI thread. doInBackground
 * enables the activity's push agent if needed, logs the device token and calls addAlias.
 * onPostExecute passes the result to onAddAliasResult. On failure that method sets
 * AppContext.startedCount to 0, increments the activity's count and posts a RetryAliasRunnable on
 * actionText to run after 3000 ms.
 */
package com.cp.app.main;

import android.os.AsyncTask;

import com.cp.app.AppContext;
import com.umeng.message.UmengRegistrar;

import log.Logger;

class AddAliasTask extends AsyncTask<Void, Integer, Boolean>
{

	final MainActivity activity;
	String alias;
	String aliasType;

	public AddAliasTask( MainActivity activity, String alias, String aliasType )
	{
		this.activity = activity;
		this.alias = alias;
		this.aliasType = aliasType;
	}

	@Override
	protected Boolean doInBackground( Void... params )
	{
		// Any exception turns the result into false, so onPostExecute always gets a non-null
		// result.
		boolean isSuc = true;
		try
		{
			if( !activity.pushAgent.isEnabled( ) )
			{
				activity.pushAgent.enable( );
			}
			Logger.debug( "友盟device_token：---->" + UmengRegistrar.getRegistrationId( activity.getApplicationContext( ) ) );
			isSuc = activity.pushAgent.addAlias( alias, aliasType );
		}
		catch( Exception e )
		{
			Logger.error( e );
			e.printStackTrace( );
			isSuc = false;
		}
		return isSuc;
	}

	@Override
	protected void onPostExecute( Boolean result )
	{
		onAddAliasResult( result );
	}

	protected void onAddAliasResult( Boolean result )
	{
		Logger.debug( "add alias结果:--->" + result );
		if( !result )
		{
			AppContext.startedCount = 0;
			activity.count++;
			activity.actionText.postDelayed( new RetryAliasRunnable( this ), 3000 );
		}
		else
		{
			AppContext.startedCount = 1;
			Logger.debug( "hf:umeng link nums" + String.valueOf( activity.count ) );
		}
	}
}
