/*
 * Receives ECDevice logout callbacks for the main activity; onLogout takes no action.
 */
package com.cp.app.main;

import com.synelix.sdk.ECDevice;

class LogoutListener implements ECDevice.OnLogoutListener
{
	final MainActivity activity;

	LogoutListener( MainActivity activity )
	{
		this.activity = activity;
	}

	@Override
	public void onLogout( )
	{
	}
}
