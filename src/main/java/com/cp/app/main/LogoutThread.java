/*
 * Runs push unregistration off the click thread: removes the user-id alias of type "KAPU" from the
 * activity's push agent, then disables push; any exception is only printed.
 */
package com.cp.app.main;

import com.cp.app.push.PushConfig;
import com.cp.app.util.AppPrefs;

import org.json.JSONException;

class LogoutThread extends Thread {
	final LogoutClickListener logoutClickListener;
	
	LogoutThread(LogoutClickListener logoutClickListener) {
		this.logoutClickListener = logoutClickListener;
	}

	@Override
	public void run() {
		try {
			logoutClickListener.owner.pushAgent.removeAlias(AppPrefs.getUserId(logoutClickListener.owner), "KAPU");
			// Runs only if removeAlias returned without throwing.
			logoutClickListener.owner.pushAgent.disable(PushConfig.unregisterCallback);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
