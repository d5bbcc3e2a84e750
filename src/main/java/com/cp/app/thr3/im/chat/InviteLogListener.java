/*
 * Receives the result of a group invitation and only logs its error code and message; neither
 * success nor failure triggers anything further.
 */
package com.cp.app.thr3.im.chat;

import com.synelix.sdk.ECError;
import com.synelix.sdk.ECGroupManager.OnInviteJoinGroupListener;

/*
 * 向列表中的好友发送邀请, 只记录结果
 */
class InviteLogListener implements OnInviteJoinGroupListener {
	@Override
	public void onComplete(ECError error) {
	}

	@Override
	public void onInviteJoinGroupComplete(ECError error, String groupId, String[] memberInfo) {
		log.Logger.log("hf onInviteJoinGroupComplete" + error.errorCode + ":" + error.errorMsg);
		boolean result = "000000".equals(error.errorCode);
	}
}
