/*
 * Carries the order id and the amount for a payment request, both as Strings.
 */
package com.cp.app.dto.passenger;

import com.cp.app.dto.BaseDto;

/**
 * 支付请求的 pay_info：orderid 与金额 money。
 */
public class RequestPayInfoParamsDto extends BaseDto {

	private String orderid;
	/**
	 * No range or format check happens here, so whatever text is set is kept as given.
	 */
	private String money;

	public String getOrderid() {
		return orderid;
	}
	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
}
