/*
 * On a confirm click, dismisses the exit dialog, calls AppLifecycle.clear, stops location updates,
 * starts push unregistration on a thread, then calls ActivityStack's finishAll.
 */
package com.cp.app.main;

import android.view.View;

import com.cp.app.ActivityStack;
import com.cp.app.AppContext;
import com.cp.app.base.AppLifecycle;

class LogoutClickListener implements View.OnClickListener {
	final MainActivity owner;
	
	LogoutClickListener(MainActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.exitDialog.dismiss();
		AppLifecycle.clear();
		AppContext.getInstance().locationClient.stop();
		
		//注销后，移除别名
		new LogoutThread(this).start();
		ActivityStack.getInstance().finishAll();
		System.gc();
	}
}
