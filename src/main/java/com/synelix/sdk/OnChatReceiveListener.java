/*
 * Callbacks for incoming traffic: ordinary messages, delivery reports and group notices each
 * arrive at their own method.
 */
package com.synelix.sdk;

import com.synelix.sdk.im.ECMessage;
import com.synelix.sdk.im.ECReport;
import com.synelix.sdk.im.group.ECGroupNotice;

/**
 * IM消息接收回调
 */
public interface OnChatReceiveListener {

	void OnReceivedMessage(ECMessage msg);

	void OnReceivedReport(ECReport report);

	void OnReceiveGroupNoticeMessage(ECGroupNotice notice);
}
