/*
 * Same result handling as CreateGroupCallback, but invites through ChatHelper.inviteMembers, whose
 * listener only logs, so no chat screen opens. On a "000000" code it also saves a message-list
 * entry when userdata is non-empty and reports the new group id through
 * ChatHelper.groupIdCallback; other codes are dropped.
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
 * 创建群组回调, 准备群组成功后, 邀请成员, 不打开聊聊界面
 * 
 */
class CreateGroupInviteCallback implements OnCreatGroupListener {
	final private Context context;
	final private String[] memberInfo;
	final private String userdata;

	CreateGroupInviteCallback(Context context, String[] memberInfo, String userdata) {
		this.context = context;
		this.memberInfo = memberInfo;
		this.userdata = userdata;
	}

	@Override
	public void onComplete(ECError error) {
		log.Logger.log("hf 请求房间号出错" + error.errorCode + ":" + error.errorMsg);
	}

	@Override
	public void onCreatGroupComplete(ECError error, ECGroup groupInfo) {
		if ("000000".equals(error.errorCode)) {
			String groupId = groupInfo.getGroupId();
			ChatHelper.inviteMembers(context, groupInfo.getGroupId(), "", memberInfo, userdata);
			// A null or empty userdata skips the entry, so the group is not added to the message
			// list here.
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
