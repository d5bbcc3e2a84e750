/*
 * Builds the driver order-detail request from an app_info block and an order block that holds one
 * orderid. Neither class has getters, so the values leave the object only through reflection-based
 * serialization.
 */
package com.cp.app.dto.carowner;

import com.cp.app.dto.BaseDto;
import com.cp.app.dto.RequestAppInfoDto;

/**
 * 车主查询订单详情请求: app_info 与 order_info(orderid).
 */
public class RequestOrderDetailDto extends BaseDto {

	private RequestAppInfoDto app_info;
	private OrderInfoDto order_info;

	public void setApp_info(RequestAppInfoDto app_info) {
		this.app_info = app_info;
	}

	public void setOrder_info(OrderInfoDto order_info) {
		this.order_info = order_info;
	}

	/**
	 * Non-static inner class: callers write outer.new OrderInfoDto().
	 */
	public class OrderInfoDto extends BaseDto {
		private String orderid;

		public void setOrderid(String orderid) {
			this.orderid = orderid;
		}
	}
}
