/*
 * Opens the chat screen for a tapped conversation row. It first clears that conversation's unread
 * count in MessageListCache, then starts ChattingActivity with extras that differ for group and
 * one-to-one chats.
 */
package com.cp.app.thr3.im.chat;

import android.content.Intent;
import android.view.View;

import com.cp.app.cache.MessageListCache;
import com.cp.app.dto.MessageListDto;

class ItemClickListener implements android.view.View.OnClickListener {


	final MessageListAdapter adapter;
	private final MessageListDto item;
	private final int position;

	   ItemClickListener(MessageListAdapter messageListAdapter, int position, MessageListDto messageListDto) {
    	this.adapter = messageListAdapter;
    	this.item = messageListDto;
    	this.position = position;
    }

	@Override
	public void onClick(View v) {
		MessageListDto messageList = MessageListCache.getInstance()
				.findMessageListBySendTo(
						adapter. fragment.messageList
								.get(position).getHow());
		// A conversation missing from the cache is skipped, but the chat screen still opens.
		if (messageList != null)
			{
				messageList.setMessageAcount(0);
				MessageListCache.getInstance().updateMessageList(messageList);
			}
		Intent intent = new Intent();
		intent.setClass(adapter. fragment.context, ChattingActivity.class);
		// Group chats are addressed by groupId plus fixed isInvate, color and isGroup extras and
		// the order id, one-to-one chats only by voipAccount; both get nickName and photoPath.
		if (item.getIsGroup()) {
			intent.putExtra("groupId", item.getHow());
			intent.putExtra("isInvate", false);
			intent.putExtra("color", "0");
			intent.putExtra("isGroup", true);
			intent.putExtra("orderid", item.getOrderId());
		} else {
			intent.putExtra("voipAccount", item.getHow());
		}
		intent.putExtra("nickName", item.getUserName());
		intent.putExtra("photoPath", item.getHeadImage());
		adapter. fragment.startActivity(intent);

	}
}
