/*
 * Request body that pairs the shared app_info block with an OrderInfo for the order; both fields
 * are null until their setters run.
 */
package com.cp.app.dto;

import com.cp.app.dto.passenger.OrderInfo;

public class RequestCancelCarPoolDto {

	private RequestAppInfoDto app_info;
	private OrderInfo order_info;

	public RequestAppInfoDto getApp_info() {
		return app_info;
	}

	public void setApp_info(RequestAppInfoDto app_info) {
		this.app_info = app_info;
	}

	public OrderInfo getOrder_info() {
		return order_info;
	}

	public void setOrder_info(OrderInfo order_info) {
		this.order_info = order_info;
	}
}
