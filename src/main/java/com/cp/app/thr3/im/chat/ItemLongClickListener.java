/*
 * Long-press handler for a conversation row that shows a confirm/cancel dialog and hands the
 * confirm action to DeleteConversationListener. The dialog wording depends on whether the row is a
 * group.
 */
package com.cp.app.thr3.im.chat;

import android.view.View;

import com.cp.app.util.DialogHelper;

class ItemLongClickListener implements View.OnLongClickListener {

    private final int position;

    final MessageListAdapter adapter;

	ItemLongClickListener(MessageListAdapter messageListAdapter, int position) {
		this.adapter  = messageListAdapter;
		this.position = position;
    }

	@Override
	public boolean onLongClick(View v) {

		boolean isGroup = adapter. fragment.messageList
				.get(position).getIsGroup();
		String message = (isGroup) ? "确认删除此条消息列表并退出群组"
				: "确认删除此条消息列表";
		DialogHelper.createConfirmCancelDialog(adapter. fragment.context,
				"提示", message, new DeleteConversationListener(this, isGroup, position));
		// Returning true consumes the long press, so a normal click is not also performed.
		return true;
	
}
}
