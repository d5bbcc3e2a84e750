/*
 * Opens the group chat once a group invitation succeeds. The fields hold what ChattingActivity
 * needs, captured when ChatHelper.inviteMembersAndOpenChat creates the listener; on a "000000"
 * code the activity starts with them as extras, and any other code is only logged.
 */
package com.cp.app.thr3.im.chat;

import android.content.Context;
import android.content.Intent;

import com.synelix.sdk.ECError;
import com.synelix.sdk.ECGroupManager.OnInviteJoinGroupListener;

/*
 * 向列表中的好友发送邀请, 成功后打开群聊界面
 */
class InviteOpenChatListener implements OnInviteJoinGroupListener {
	final private Context context;
	final private String groupId;
	final private String businessOrderId;
	final private String person;

	InviteOpenChatListener(Context context, String groupId, String businessOrderId, String person) {
		this.context = context;
		this.groupId = groupId;
		this.businessOrderId = businessOrderId;
		this.person = person;
	}

	@Override
	public void onComplete(ECError error) {
	}

	@Override
	public void onInviteJoinGroupComplete(ECError error, String groupId, String[] memberInfo) {
		log.Logger.log("hf onInviteJoinGroupComplete" + error.errorCode + ":" + error.errorMsg);
		boolean result = "000000".equals(error.errorCode);
		if (result) {
			Intent intent = new Intent(context, ChattingActivity.class);
			intent.putExtra("color", "0");
			// Uses the group id captured at construction, not the callback's groupId argument.
			intent.putExtra("groupId", this.groupId);
			intent.putExtra("orderid", businessOrderId);
			intent.putExtra("isInvate", true);
			intent.putExtra("isGroup", true);
			intent.putExtra("InvatedMember", person);
			context.startActivity(intent);
		}
	}
}
