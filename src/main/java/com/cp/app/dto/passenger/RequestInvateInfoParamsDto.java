/*
 * Pairs two order ids for accepting an invitation. Both are plain Strings with getters, setters
 * and no checks.
 */
package com.cp.app.dto.passenger;

import com.cp.app.dto.BaseDto;

/**
 * 同意拼车邀请的 order_info：邀请方订单 orderid 与自己的订单 forderid。
 */
public class RequestInvateInfoParamsDto extends BaseDto {

	private String orderid;
	/**
	 * Shares a type with orderid, so the compiler cannot catch the two being swapped. Set each one
	 * from the matching order.
	 */
	private String forderid;

	public String getOrderid() {
		return orderid;
	}
	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	public String getForderid() {
		return forderid;
	}
	public void setForderid(String forderid) {
		this.forderid = forderid;
	}
}
