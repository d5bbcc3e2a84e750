/*
 * Confirm-button handler that removes one conversation from the message list. For a one-to-one
 * chat it deletes the list entry and its cached messages at once, then reloads the fragment's list
 * and redraws. For a group it first asks the SDK to quit the group and hands the same cleanup to
 * QuitGroupListener.
 */
package com.cp.app.thr3.im.chat;

import android.view.View;

import com.cp.app.cache.MessageCache;
import com.cp.app.cache.MessageListCache;
import com.cp.app.dto.MessageDto;
import com.synelix.sdk.ECDevice;

import java.util.List;

class DeleteConversationListener implements android.view.View.OnClickListener {

	final ItemLongClickListener longClickListener;
	private final boolean isGroup;
	/**
	 * Index into the fragment's messageList, captured when the dialog was built and read again
	 * when the button is tapped.
	 */
	private final int position;

	   DeleteConversationListener(ItemLongClickListener itemListener, boolean isGroup, int position) {
    	this.longClickListener = itemListener;
    	this.isGroup = isGroup;
    	this.position = position;
    }

	@Override
	public void onClick(View v) {
		if (!isGroup) {
			MessageListCache.getInstance().deleteMessageList(
					longClickListener.adapter. fragment.messageList.get(position));
			// Both lookups read messageList at position, so they must run before sendRequest()
			// replaces that list; messages are found by the same getHow() key as the list entry.
			List<MessageDto> messages = MessageCache.getInstance()
					.findMessagesBySendTo(longClickListener.adapter. fragment.messageList.get(position).getHow());
			MessageCache.getInstance().deleteMessages(messages);
			// Reload from the cache first, then notify, so the adapter sees the shortened list.
			longClickListener.adapter. fragment.sendRequest();
			longClickListener.adapter. fragment.adapter.notifyDataSetChanged();
			return;
		} else {
			ECDevice
					.getECGroupManager()
					.quitGroup(
							longClickListener.adapter. fragment.messageList.get(position)
									.getHow(), new QuitGroupListener(this, position));
		}
	}
}
