/*
 * Join-group callback bound directly to a NearbyFriendsListActivity. It logs both outcomes and,
 * only when the join's error code equals "000000", starts ChattingActivity in group mode with the
 * joined group id and the activity's order id.
 */
package com.cp.app.carpool.passenger;

import android.content.Intent;

import log.Logger;
import com.cp.app.thr3.im.chat.ChattingActivity;
import com.synelix.sdk.ECError;
import com.synelix.sdk.ECGroupManager;

class NearbyGroupJoinListener implements ECGroupManager.OnJoinGroupListener {
		final NearbyFriendsListActivity activity;

		NearbyGroupJoinListener(NearbyFriendsListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onComplete(ECError error) {
			Logger.info("加入群组出错:--->"+ error.errorMsg);
		}

		@Override
		public void onJoinGroupComplete(ECError error, String groupId) {
			Logger.info("加入群组完毕:--->"+ groupId);
			// Other codes return right after logging, without opening a chat.
			if (!"000000".equals(error.errorCode)) {
				return;
			}
			Intent intent=new Intent(activity,ChattingActivity.class);
			intent.putExtra("color", "0");
			intent.putExtra("groupId", groupId);
			intent.putExtra("isGroup", true);
			intent.putExtra("orderid", activity.orderId);
			activity.startActivity(intent);
		}
	}
