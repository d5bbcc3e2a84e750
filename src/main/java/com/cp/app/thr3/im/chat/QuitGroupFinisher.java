/*
 * After quitting a group, removes the conversation-list entry stored under the activity's groupId,
 * if one exists, and closes the activity. The error and groupId callback arguments are not read,
 * and onComplete does nothing.
 */
package com.cp.app.thr3.im.chat;

import com.cp.app.cache.MessageListCache;
import com.cp.app.dto.MessageListDto;
import com.synelix.sdk.ECError;
import com.synelix.sdk.ECGroupManager;

class QuitGroupFinisher implements ECGroupManager.OnQuitGroupListener {
	final ChattingActivity activity;

	QuitGroupFinisher(final ChattingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(ECError error) {
	}

	@Override
	public void onQuitGroupMembersComplete(ECError error, String groupId) {
		final MessageListDto messageListDto = MessageListCache
				.getInstance().findMessageListBySendTo(this.activity.groupId);
		if (messageListDto != null) {
			MessageListCache.getInstance().deleteMessageList(
					messageListDto);
		}
		this.activity.finish();
	}
}
