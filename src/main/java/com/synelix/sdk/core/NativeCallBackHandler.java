/*
 * Forwards connection changes, send reports and polled messages and calls to the app, posting
 * every delivery to the main looper so that listener code runs on the UI thread. Most listeners
 * come from the ECInitialize registered through setInitialize, and some deliveries are dropped
 * while it is null. dispatch walks a parsed poll reply. It turns message nodes into ECMessage
 * objects, and turns call nodes into either an incoming-call PendingIntent or a VoipCall event.
 */
package com.synelix.sdk.core;

import android.app.PendingIntent;
import android.content.Intent;

import com.synelix.sdk.ECDevice;
import com.synelix.sdk.ECError;
import com.synelix.sdk.ECInitialize;
import com.synelix.sdk.OnChatReceiveListener;
import com.synelix.sdk.VoipCall;
import com.synelix.sdk.core.model.VoipCallUserInfo;
import com.synelix.sdk.core.voip.listener.OnVoipListener;
import com.synelix.sdk.debug.ECLog4Util;
import com.synelix.sdk.im.ECFileMessageBody;
import com.synelix.sdk.im.ECMessage;
import com.synelix.sdk.im.ECTextMessageBody;
import com.synelix.sdk.im.ECVoiceMessageBody;
import com.synelix.sdk.net.BaseParser.Node;
import com.synelix.sdk.platformtools.ECHandlerHelper;

/**
 * 把IM服务器的事件交给应用（都在UI线程上）：连接状态、发送报告、收到的消息、呼叫事件。
 * 来电时发出登录参数中的PendingIntent，附带主叫账号、呼叫id和主叫信息（"tel=..."、"nickname=..."）。
 */
public class NativeCallBackHandler {

	private static final String TAG = "ECSDK.NativeCallBackHandler";

	/**
	 * Stored and returned as is; nothing else in this class reads it.
	 */
	private static VoipCallUserInfo sUserInfo;
	/**
	 * Listener source and incoming-call PendingIntent; while null, connection, message, call and
	 * incoming-call events are dropped, and incoming calls are logged.
	 */
	private static ECInitialize sInitialize;

	public static void setVoipUserInfo(VoipCallUserInfo userInfo) {
		sUserInfo = userInfo;
	}

	static VoipCallUserInfo getVoipUserInfo() {
		return sUserInfo;
	}

	static void setInitialize(ECInitialize initialize) {
		sInitialize = initialize;
	}

	static void onConnectState(final boolean online, final ECError error) {
		// Copied into a local before posting, so the runnable uses the initializer current when
		// the event arrived even if setInitialize runs again before it does.
		final ECInitialize init = sInitialize;
		ECHandlerHelper.postRunnOnUI(new Runnable() {
			public void run() {
				// The listener itself is looked up when the runnable runs, so one set between the
				// post and the run is still used.
				ECDevice.OnECDeviceConnectListener listener = init == null ? null : init.getOnDeviceConnectListener();
				if (listener == null) {
					return;
				}
				if (online) {
					listener.onConnect();
				} else {
					listener.onDisconnect(error);
				}
			}
		});
	}

	static void onMessageSendReport(final String msgId, final String date, final int status) {
		ECHandlerHelper.postRunnOnUI(new Runnable() {
			public void run() {
				// Send reports go to ECMessageManager and do not depend on sInitialize.
				ECMessageManager.getInstance().onMessageSendReport(msgId, date, status);
			}
		});
	}

	/** 轮询结果：messages/message和calls/call */
	static void dispatch(Node root) {
		// all() finds message nodes at any depth in document order; each gets its own post, and
		// the main looper runs the posts in that order.
		for (Node node : root.all("message")) {
			// Built on the calling thread; a malformed field throws out of dispatch, and the
			// remaining messages and all calls are skipped.
			final ECMessage msg = toMessage(node);
			final ECInitialize init = sInitialize;
			ECHandlerHelper.postRunnOnUI(new Runnable() {
				public void run() {
					OnChatReceiveListener listener = init == null ? null : init.getOnChatReceiveListener();
					if (listener != null) {
						listener.OnReceivedMessage(msg);
					}
				}
			});
		}
		for (Node node : root.all("call")) {
			// Any event other than "incoming" must exactly match a VoipCall.ECallState constant
			// name; valueOf throws IllegalArgumentException on unknown text and
			// NullPointerException when the event node is missing.
			if ("incoming".equals(node.text("event"))) {
				onIncomingCall(node.text("callId"), node.text("from"), node.text("nickName"), node.text("phoneNum"));
			} else {
				postVoipEvent(new VoipCall(node.text("callId"), VoipCall.ECallState.valueOf(node.text("event"))));
			}
		}
	}

	private static ECMessage toMessage(Node node) {
		// The type text must be exactly TXT, FILE, IMAGE or VOICE, or valueOf throws.
		ECMessage.Type type = ECMessage.Type.valueOf(node.text("type"));
		ECMessage msg = ECMessage.createECMessage(type);
		msg.setMsgId(node.text("msgId"));
		msg.setForm(node.text("from"));
		msg.setTo(node.text("to"));
		msg.setSessionId(node.text("sessionId"));
		msg.setUserData(node.text("userData"));
		// Required: Long.parseLong throws NumberFormatException on a missing or non-numeric
		// msgTime.
		msg.setMsgTime(Long.parseLong(node.text("msgTime")));
		msg.setDirection(ECMessage.Direction.RECEIVE);
		msg.setMsgStatus(ECMessage.MessageStatus.RECEIVE);
		// Only TXT skips the length node; VOICE, FILE and IMAGE replies must carry a numeric
		// length.
		long length = type == ECMessage.Type.TXT ? 0 : Long.parseLong(node.text("length"));
		if (type == ECMessage.Type.TXT) {
			msg.setBody(new ECTextMessageBody(node.text("text")));
		} else if (type == ECMessage.Type.VOICE) {
			msg.setBody(new ECVoiceMessageBody(node.text("fileName"), node.text("fileUrl"), length));
		} else {
			ECFileMessageBody body = new ECFileMessageBody();
			String fileName = node.text("fileName");
			body.setFileName(fileName);
			// Extension is the text after the last dot, e.g. "a.tar.gz" gives "gz"; with no dot
			// lastIndexOf is -1, so "report" gives "report".
			body.setFileExt(fileName.substring(fileName.lastIndexOf('.') + 1));
			body.setRemoteUrl(node.text("fileUrl"));
			body.setLength(length);
			msg.setBody(body);
		}
		return msg;
	}

	static void postVoipEvent(final VoipCall call) {
		// Same snapshot as in onConnectState, so the event reaches the initializer current when it
		// was posted.
		final ECInitialize init = sInitialize;
		ECHandlerHelper.postRunnOnUI(new Runnable() {
			public void run() {
				OnVoipListener listener = init == null ? null : init.getOnECVoipListener();
				if (listener != null) {
					listener.onCallEvents(call);
				}
			}
		});
	}

	private static void onIncomingCall(String callId, String caller, String nickName, String phoneNum) {
		// Without an initializer or a PendingIntent, the incoming call is only logged and the app
		// is not told.
		final PendingIntent pendingIntent = sInitialize == null ? null : sInitialize.getPendingIntent();
		if (pendingIntent == null) {
			ECLog4Util.e(TAG, "incoming call " + callId + " but no PendingIntent set.");
			return;
		}
		final Intent intent = new Intent();
		intent.putExtra("com.ccp.phone.caller", caller);
		intent.putExtra("com.ccp.phone.callid", callId);
		// Remote details are sent as "key=value" strings; string concatenation turns a missing
		// phone number into "tel=null".
		intent.putExtra("com.ccp.phone.remote", new String[] { "tel=" + phoneNum, "nickname=" + nickName });
		ECHandlerHelper.postRunnOnUI(new Runnable() {
			public void run() {
				try {
					// Sent with the SDK context and request code 0; the extras of intent are
					// filled into the PendingIntent's own intent.
					pendingIntent.send(ECDeviceControl.getInstance().getContext(), 0, intent);
				} catch (PendingIntent.CanceledException e) {
					// A cancelled PendingIntent is only logged; the call is not retried.
					ECLog4Util.e(TAG, "incoming call: " + e);
				}
			}
		});
	}
}
