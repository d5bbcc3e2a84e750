/*
 * Join callback for an ordinary order's chat group. On success, it opens the group chat for the
 * activity's orderId and finishes the detail screen. Any failure is only logged.
 */
package com.cp.app.carpool.carowner;

import android.content.Intent;

import com.cp.app.thr3.im.chat.ChattingActivity;
import com.synelix.sdk.ECError;
import com.synelix.sdk.ECGroupManager;

class CarOwnerOrderDetailsGroupJoinListener implements
		ECGroupManager.OnJoinGroupListener {
	final CarOwnerOrderDetailsActivity activity;

	CarOwnerOrderDetailsGroupJoinListener(
			CarOwnerOrderDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onJoinGroupComplete(ECError arg0, String arg1) {
		log.Logger.log("加入群组完毕:--->" + arg1);
		// A join result whose error code is not "000000" stops here, leaving the detail screen
		// open.
		if (!"000000".equals(arg0.errorCode)) {
			return;
		}
		Intent intent2 = new Intent(activity, ChattingActivity.class);
		intent2.putExtra("color", "0");
		intent2.putExtra("groupId", arg1);
		intent2.putExtra("isGroup", true);
		intent2.putExtra("orderid", activity.orderId);
		activity.startActivity(intent2);
		activity.finish();
	}

	@Override
	public void onComplete(ECError arg0) {
		log.Logger.log("加入群组出错:--->" + arg0.errorMsg);

	}
	
}
