/*
 * Mutable message record whose type is given at creation through createECMessage or a subclass
 * constructor, with every other field set afterwards. For polled messages, NativeCallBackHandler
 * sets direction and status to RECEIVE and picks the body class from the type. direction and
 * msgTime have setters but no getters.
 */
package com.synelix.sdk.im;

/**
 * IM消息：类型、方向、状态、收发方、会话、用户数据和消息体
 */
public class ECMessage {

	public enum Type {
		TXT, FILE, IMAGE, VOICE
	}

	public enum Direction {
		SEND, RECEIVE
	}

	public enum MessageStatus {
		/**
		 * RECEIVE is the status given to polled incoming messages.
		 */
		SENDING, FAILED, SUCCESS, RECEIVE
	}

	private Type type;
	private Direction direction;
	private MessageStatus msgStatus;
	private String msgId;
	private String form;
	private String to;
	private String sessionId;
	private String userData;
	private long msgTime;
	/**
	 * For received messages this is an ECTextMessageBody for TXT, an ECVoiceMessageBody for VOICE
	 * and a plain ECFileMessageBody for FILE and IMAGE.
	 */
	private ECMessageBody body;

	/**
	 * Protected, so instances come from createECMessage or from subclasses such as ECMediaMessage.
	 */
	protected ECMessage(Type type) {
		this.type = type;
	}

	public static ECMessage createECMessage(Type type) {
		return new ECMessage(type);
	}

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}

	public void setDirection(Direction direction) {
		this.direction = direction;
	}

	public MessageStatus getMsgStatus() {
		return msgStatus;
	}

	public void setMsgStatus(MessageStatus msgStatus) {
		this.msgStatus = msgStatus;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	/** 发送方账号 */
	public String getForm() {
		return form;
	}

	public void setForm(String form) {
		this.form = form;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getUserData() {
		return userData;
	}

	public void setUserData(String userData) {
		this.userData = userData;
	}

	public void setMsgTime(long msgTime) {
		this.msgTime = msgTime;
	}

	public ECMessageBody getBody() {
		return body;
	}

	public void setBody(ECMessageBody body) {
		this.body = body;
	}
}
