/*
 * Runs after the SDK reports that this user has left a group. It removes that group's conversation
 * entry and cached messages, then reloads the list, in the same way as the one-to-one path of
 * DeleteConversationListener. Cleanup runs without reading the error or groupId arguments, and
 * onComplete does nothing.
 */
package com.cp.app.thr3.im.chat;

import com.cp.app.cache.MessageCache;
import com.cp.app.cache.MessageListCache;
import com.cp.app.dto.MessageDto;
import com.synelix.sdk.ECError;
import com.synelix.sdk.ECGroupManager.OnQuitGroupListener;

import java.util.List;

class QuitGroupListener implements OnQuitGroupListener {

	private final int position;

	final DeleteConversationListener clickListener;

	QuitGroupListener(DeleteConversationListener clickListener2, int position) {
		this.clickListener = clickListener2;
        this.position = position;
    }

	@Override
	public void onComplete(ECError error) {
	}

	@Override
	public void onQuitGroupMembersComplete(ECError error, String groupId) {
		// The entry and its messages are read from messageList at the stored position before
		// sendRequest() replaces the list.
		MessageListCache.getInstance().deleteMessageList(
				clickListener.longClickListener.adapter. fragment.messageList
						.get(position));
		List<MessageDto> messages = MessageCache.getInstance()
				.findMessagesBySendTo(
						clickListener.longClickListener.adapter. fragment.messageList
								.get(position).getHow());
		MessageCache.getInstance().deleteMessages(messages);
		clickListener.longClickListener.adapter. fragment.sendRequest();
		clickListener.longClickListener.adapter. fragment.adapter.notifyDataSetChanged();

	}
}
