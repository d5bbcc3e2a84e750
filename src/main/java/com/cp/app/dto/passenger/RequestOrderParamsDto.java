package com.cp.app.dto.passenger;

import com.cp.app.dto.BaseDto;
import com.cp.app.dto.RequestAppInfoDto;

/**
 * 描述：订单信息表
 */
public class RequestOrderParamsDto extends BaseDto {

	/**
	 * Pairs the order being placed with the app info sent alongside it. Either one stays null
	 * until its setter runs.
	 */
	private RequestOrderParamsDto$orderInfo order_info;
	private RequestAppInfoDto app_info;
	public RequestOrderParamsDto$orderInfo getOrder_info() {
		return order_info;
	}
	public void setOrder_info(RequestOrderParamsDto$orderInfo order_info) {
		this.order_info = order_info;
	}
	public RequestAppInfoDto getApp_info() {
		return app_info;
	}
	public void setApp_info(RequestAppInfoDto app_info) {
		this.app_info = app_info;
	}

}
