/*
 * Handles incoming chat messages from the SDK. Each message refreshes the chat manager and chat
 * target held in ChattingHelper. Messages whose user data is "Communicate" go as text to
 * ChatMessageHelper. All others raise the unread count, update the conversation list, broadcast a
 * refresh and are saved by body type. Reports and group notices are ignored.
 */
package com.cp.app.thr3.im.chat;

import android.content.Context;

import com.cp.app.net.ChatMessageHelper;
import com.cp.app.util.AppInfoProvider;
import com.cp.app.util.RefreshViewBroadcaster;
import com.synelix.sdk.ECDevice;
import com.synelix.sdk.OnChatReceiveListener;
import com.synelix.sdk.im.ECFileMessageBody;
import com.synelix.sdk.im.ECMessage;
import com.synelix.sdk.im.ECReport;
import com.synelix.sdk.im.ECTextMessageBody;
import com.synelix.sdk.im.group.ECGroupNotice;

class MessageReceiveListener implements OnChatReceiveListener {

	private final Context context;

	MessageReceiveListener(DeviceInitListener callListener, Context context) {
        this.context = context;
    }

	@Override
	public void OnReceivedMessage(ECMessage msg) {
		ChattingHelper.chatManager = ECDevice.getECChatManager();
		String userData = msg.getUserData();
		ChattingHelper.updateChatTarget(msg);

		// userData may be null; ordinary chat messages can carry no user data.
		if ("Communicate".equals(userData)) {
			// These messages are expected to carry a text body, since the body is cast without a
			// type check.
			ECTextMessageBody textBody = (ECTextMessageBody) msg.getBody();
			ChatMessageHelper.receiveChatMessage(context,
					textBody.getMessage());

		} else {
			ChattingHelper.increaseMessageCount(context);
			ChattingHelper.updateMessageList(context, msg, userData);
			RefreshViewBroadcaster.sendRefreshBroadcast(context, 10, "");
			// Non-text bodies are cast to a file body; image files and AMR voice files are saved,
			// and other file types are not stored.
			if (!ChattingHelper.isTextMessage(msg)) {
				ECFileMessageBody fileMsgBody = (ECFileMessageBody) msg
						.getBody();
				if (AppInfoProvider.isImage(fileMsgBody)) {
					ChattingHelper.saveFileMessage(fileMsgBody);
				} else if (ChattingHelper.isAmrFile(fileMsgBody)) {
					ChattingHelper.saveVoiceMessage(msg, fileMsgBody);
				}
			} else {
				ChattingHelper.saveTextMessage(context, msg);
			}

			// 如果界面在运行，播放消息声音
			if (ChattingHelper.shouldNotify(context)) {
				ChattingHelper.playNotifySound(context);
			}
		}
	}

	@Override
	public void OnReceivedReport(ECReport report) {
		
	}

	@Override
	public void OnReceiveGroupNoticeMessage(ECGroupNotice notice) {
		
	}
}
