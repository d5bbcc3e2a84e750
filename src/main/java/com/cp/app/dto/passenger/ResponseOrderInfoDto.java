/*
 * Holds the publish-order reply: a status and message, the created order and a send block with one
 * count. SendInfo is a static nested class and, unlike the outer class, does not extend BaseDto.
 */
package com.cp.app.dto.passenger;

import com.cp.app.dto.BaseDto;

/**
 * 发布订单应答：ret、msg、新订单 order_info（orderid、createtime、amount），
 * 以及 send_info.sendcarorder（已推送的车主人数）。
 */
public class ResponseOrderInfoDto extends BaseDto {

	private String ret;
	private String msg;
	/**
	 * Null until filled, so check it before reading orderid or amount.
	 */
	private OrderInfo order_info;
	private SendInfo send_info;

	public String getRet() {
		return ret;
	}
	public void setRet(String ret) {
		this.ret = ret;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public OrderInfo getOrder_info() {
		return order_info;
	}
	public void setOrder_info(OrderInfo order_info) {
		this.order_info = order_info;
	}
	public SendInfo getSend_Info() {
		return send_info;
	}
	public void setSend_Info(SendInfo send_info) {
		this.send_info = send_info;
	}

	public static class SendInfo {
		/**
		 * The count is text, so Integer.parseInt("3") gives 3, and a null value throws
		 * NumberFormatException.
		 */
		private String sendcarorder;	//推送的车主人数

		public String getSendcarorder() {
			return sendcarorder;
		}
		public void setSendcarorder(String sendcarorder) {
			this.sendcarorder = sendcarorder;
		}
	}
}
