/*
 * Hook for asking the conversation list to reload, or to react to one updated message for a
 * recipient.
 */
package com.cp.app.thr3.im.chat;

import com.cp.app.dto.MessageDto;

public interface MessageListCallback {

	void refreshList();

	void onMessageUpdate(String sendTo, MessageDto dto);

}
