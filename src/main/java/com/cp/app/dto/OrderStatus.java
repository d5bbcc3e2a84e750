/*
 * Bean pairing an order id with its invite status, both strings. id is a boxed Integer, so it
 * reads as null rather than 0 until assigned.
 */
package com.cp.app.dto;

/**
 * 订单邀请状态（按 orderid 缓存）。
 */
public class OrderStatus {

	private Integer id;
	private String orderid;
	private String invitestatus;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getInvitestatus() {
		return invitestatus;
	}

	public void setInvitestatus(String invitestatus) {
		this.invitestatus = invitestatus;
	}

}
