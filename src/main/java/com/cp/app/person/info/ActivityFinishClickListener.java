/*
 * Click listener that finishes the Activity it was built with; the car brand and model back
 * listeners extend it.
 */
package com.cp.app.person.info;

import android.app.Activity;
import android.view.View;

/**
 * 返回按钮：关闭所在界面。
 */
class ActivityFinishClickListener implements View.OnClickListener {

	final Activity activity;

	ActivityFinishClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
