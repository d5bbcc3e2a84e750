/*
 * Receives group-join results from the chat SDK. When the returned error code equals "000000", it
 * opens ChattingActivity for the joined group, passing the activity's inviteId as the order id.
 */
package com.cp.app.carpool.passenger;

import android.content.Intent;

import log.Logger;
import com.cp.app.thr3.im.chat.ChattingActivity;
import com.synelix.sdk.ECError;
import com.synelix.sdk.ECGroupManager.OnJoinGroupListener;

class JoinGroupListener implements
		OnJoinGroupListener {
	final FlashOrderInvateDetailActivity activity;

	JoinGroupListener(FlashOrderInvateDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(ECError error) {
		Logger.debug("加入群组出错:--->" + error.errorMsg);
	}

	@Override
	public void onJoinGroupComplete(ECError error, String groupId) {
		Logger.debug("加入群组完毕:--->" + groupId);
		// Any other code returns here, so no chat screen opens and only the debug log above
		// records the attempt.
		if (!"000000".equals(error.errorCode)) {
			return;
		}
		Intent intent = new Intent(activity, ChattingActivity.class);
		// ChattingActivity reads these four extras to open a group chat tied to this order.
		intent.putExtra("color", "0");
		intent.putExtra("groupId", groupId);
		intent.putExtra("isGroup", true);
		intent.putExtra("orderid", activity.inviteId);
		activity.startActivity(intent);
	}
}
