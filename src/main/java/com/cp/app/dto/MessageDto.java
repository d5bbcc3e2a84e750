/*
 * Bean for one chat message that also serves as the userData payload. Three constructors fill in
 * text, picture or voice messages, and the content fields a form does not use stay null. id,
 * groupName and orderId are set only through setters.
 */
package com.cp.app.dto;

/**
 * 聊天消息（按 whos 当前 IM 账号、sendToVoip 会话缓存），也是消息附带的 userData JSON。
 */
public class MessageDto {

	public MessageDto() {
	}

	/** 文字消息 */
	public MessageDto(String sendToVoip, String username, String text, boolean isme,
			String userImage, String aid, String whos, long time) {
		// Text form: isme comes fourth, and picPath, voicePath and length stay null.
		this.sendToVoip = sendToVoip;
		this.username = username;
		this.text = text;
		this.isme = isme;
		this.userImage = userImage;
		this.aid = aid;
		this.whos = whos;
		this.time = time;
	}

	/** 图片消息 */
	public MessageDto(String sendToVoip, String username, boolean isme, String picPath,
			String userImage, String aid, String whos, long time) {
		// Picture form: isme comes third here, fourth in the text form and second in the voice
		// form. Placing arguments in the wrong order can silently select another overload; text
		// stays null.
		this.sendToVoip = sendToVoip;
		this.username = username;
		this.isme = isme;
		this.picPath = picPath;
		this.userImage = userImage;
		this.aid = aid;
		this.whos = whos;
		this.time = time;
	}

	/** 语音消息，length 如 5'' */
	public MessageDto(String sendToVoip, boolean isme, String username, String voicePath,
			String length, String userImage, String aid, String whos, long time) {
		// Voice form: isme comes second and text stays null; length is free text such as 5''.
		this.sendToVoip = sendToVoip;
		this.isme = isme;
		this.username = username;
		this.voicePath = voicePath;
		this.length = length;
		this.userImage = userImage;
		this.aid = aid;
		this.whos = whos;
		this.time = time;
	}

	/**
	 * Zero until setId, since no constructor assigns it.
	 */
	private int id;
	private String sendToVoip;
	private boolean isme;
	private String username;
	private String text;
	private String picPath;
	private String voicePath;
	private String length;
	private String userImage;
	private String aid;
	private String whos;
	/**
	 * A boxed Long, so it is null after the no-arg constructor until setTime; the constructors box
	 * their long argument.
	 */
	private Long time;
	private String groupName;
	private String orderId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getSendToVoip() {
		return sendToVoip;
	}

	public void setSendToVoip(String sendToVoip) {
		this.sendToVoip = sendToVoip;
	}

	public boolean getIsme() {
		return isme;
	}

	public void setIsme(boolean isme) {
		this.isme = isme;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public String getVoicePath() {
		return voicePath;
	}

	public void setVoicePath(String voicePath) {
		this.voicePath = voicePath;
	}

	public String getLength() {
		return length;
	}

	public void setLength(String length) {
		this.length = length;
	}

	public String getUserImage() {
		return userImage;
	}

	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getWhos() {
		return whos;
	}

	public void setWhos(String whos) {
		this.whos = whos;
	}

	public Long getTime() {
		return time;
	}

	public void setTime(Long time) {
		this.time = time;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

}
