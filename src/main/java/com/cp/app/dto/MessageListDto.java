/*
 * Holds one row of a message list: the sender's image and name, the text, the channel, a time, the
 * unread count, a group flag and an order id. The nine-argument constructor fills all of these but
 * id and validStatus. The no-argument one leaves every object field null and both ints at zero.
 */
package com.cp.app.dto;

public class MessageListDto {
	private int id;
	private String headImage;// 头像
	private String userName;// 姓名
	private String text;// 对话详情
	private String sendTo;// 接收形式：通话和短信
	private String validStatus;//接单状态
	/**
	 * Boxed Long, so it stays null after the no-argument constructor; the full constructor stores
	 * whatever Long it is given.
	 */
	private Long time;// 时间轴
	private String whos;// 谁发来的？或者做了什么事
	private int MessageAcount;//未读消息数量
	/**
	 * Boxed, so it stays null after the no-argument constructor; unboxing the result of
	 * getIsGroup() into a boolean then throws NullPointerException.
	 */
	private Boolean isGroup;//是否是群消息  true 是
	private String orderId;//订单号
	
	public String getHeadImage() {
		return headImage;
	}

	public void setValidStatus(String validStatus) {
		this.validStatus = validStatus;
	}

	public String getValidStatus() {
		return validStatus;
	}

	public MessageListDto() {
		super();
	}

	public MessageListDto(String headImage, String userName, String text,
			String sendTo, Long time, String whos, int messageCount,boolean isGroup,String orderId) {
		super();
		this.headImage = headImage;
		this.userName = userName;
		this.text = text;
		this.sendTo = sendTo;
		this.time = time;
		this.whos = whos;
		this.MessageAcount=messageCount;
		this.isGroup = isGroup;
		this.orderId=orderId;
	}

	public Boolean getIsGroup() {
		return isGroup;
	}

	public void setIsGroup(Boolean isGroup) {
		this.isGroup = isGroup;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setHeadImage(String headImage) {
		this.headImage = headImage;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * Reads sendTo, the call-or-SMS channel; getHow and setHow are the only accessors for that
	 * field.
	 */
	public String getHow() {
		return sendTo;
	}

	public void setHow(String sendTo) {
		this.sendTo = sendTo;
	}

	public Long getTime() {
		return time;
	}

	public void setTime(Long time) {
		this.time = time;
	}

	public String getWhos() {
		return whos;
	}

	public void setWhos(String whos) {
		this.whos = whos;
	}

	public int getMessageAcount() {
		return MessageAcount;
	}

	public void setMessageAcount(int messageAcount) {
		MessageAcount = messageAcount;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	
	
}
