/*
 * Comment payload that is set once in the constructor. Within this class it is only read
 * afterwards, since there are no setters.
 */
package com.cp.app.dto.passenger;

import com.cp.app.dto.BaseDto;

/**
 * 乘客对订单的评价，以 comment_info 发送：orderid 与评价内容 comment。
 */
public class CommentInfoDto extends BaseDto {

	private String orderid;
	private String comment;

	/**
	 * Stores both arguments as given and does not reject null.
	 */
	public CommentInfoDto(String orderid, String comment) {
		this.orderid = orderid;
		this.comment = comment;
	}
	public String getOrderid() {
		return orderid;
	}
	public String getComment() {
		return comment;
	}
}
