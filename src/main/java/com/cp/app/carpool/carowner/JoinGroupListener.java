/*
 * Receives the result of joining an order's chat group during MoreBizTypeOrderActivity's seize
 * flow. On success it opens ChattingActivity in group mode for that group and the activity's
 * selectedOrderId, then closes the list activity.
 */
package com.cp.app.carpool.carowner;

import android.content.Intent;

import log.Logger;
import com.cp.app.thr3.im.chat.ChattingActivity;
import com.synelix.sdk.ECError;
import com.synelix.sdk.ECGroupManager.OnJoinGroupListener;

class JoinGroupListener implements OnJoinGroupListener {
	final MoreBizTypeOrderActivity activity;

	JoinGroupListener(MoreBizTypeOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(ECError error) {
		Logger.debug("加入群组出错:--->"+error.errorMsg);
	}

	@Override
	public void onJoinGroupComplete(ECError error, String groupId) {
		Logger.debug("加入群组完毕:--->" + groupId);
		// Any error code other than "000000" stops here and leaves the user on the list screen.
		if (!"000000".equals(error.errorCode)) {
			return;
		}
		Intent intent = new Intent(activity, ChattingActivity.class);
		intent.putExtra("color", "0");
		intent.putExtra("groupId", groupId);
		intent.putExtra("isGroup", true);
		intent.putExtra("orderid", activity.selectedOrderId);
		activity.startActivity(intent);
		activity.finish();
	}
}
