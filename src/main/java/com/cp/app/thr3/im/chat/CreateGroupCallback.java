/*
 * Handles the group-creation result for ChatHelper.createChatGroup: on a "000000" code it requests
 * invitations that open the group chat once accepted, saves a message-list entry when userdata is
 * non-empty, and reports the new id through ChatHelper.groupIdCallback. Any other code is dropped.
 */
package com.cp.app.thr3.im.chat;

import android.content.Context;

import com.cp.app.cache.MessageListCache;
import com.cp.app.dto.MessageListDto;
import com.cp.app.util.TimeUtils;
import com.synelix.sdk.ECError;
import com.synelix.sdk.ECGroupManager.OnCreatGroupListener;
import com.synelix.sdk.im.ECGroup;

/**
 * 创建群组回调, 创建成功后邀请成员并打开聊天界面
 * 
 */
class CreateGroupCallback implements OnCreatGroupListener {
	private final Context context;
	private final String[] memberInfo;
	private final String userdata;

	CreateGroupCallback(Context context, String[] memberInfo, String userdata) {
		this.context = context;
		this.memberInfo = memberInfo;
		this.userdata = userdata;
	}

	@Override
	public void onComplete(ECError error) {
		// Only logs the code and message.
		log.Logger.log("hf 请求房间号出错" + error.errorCode + ":" + error.errorMsg);
	}

	@Override
	public void onCreatGroupComplete(ECError error, ECGroup groupInfo) {
		if ("000000".equals(error.errorCode)) {
			String groupId = groupInfo.getGroupId();
			// userdata travels on as the business order id, which InviteOpenChatListener puts into
			// the orderid extra; person is empty.
			ChatHelper.inviteMembersAndOpenChat(context, groupInfo.getGroupId(), "", memberInfo, userdata);
			if (userdata != null && !userdata.equals("")) {
				MessageListDto m = null;
				m = new MessageListDto(null, "闪约群聊", null, groupInfo.getGroupId(), TimeUtils.getCurrentMillis(), ChattingHelper.voipAccount, 0, true, userdata);
				MessageListCache.getInstance().saveMessageList(m);
			}
			if (ChatHelper.groupIdCallback != null)
				ChatHelper.groupIdCallback.onGroupCreated(groupId);
		}

	}
}
