/*
 * Request body for the extra-charge list: an app_info block plus an additionlist_info block that
 * carries only the order id. Field names follow the JSON keys.
 */
package com.cp.app.dto;

/**
 * 附加费列表请求（additionlist_map）：app_info 与 additionlist_info{orderid}。
 */
public class RequestExtraListDto extends BaseDto {

	private RequestAppInfoDto app_info;
	private ExtraOrderInfo additionlist_info;

	public RequestAppInfoDto getApp_info() {
		return app_info;
	}
	public void setApp_info(RequestAppInfoDto app_info) {
		this.app_info = app_info;
	}
	public ExtraOrderInfo getAdditionlist_info() {
		return additionlist_info;
	}
	public void setAdditionlist_info(ExtraOrderInfo additionlist_info) {
		this.additionlist_info = additionlist_info;
	}

	/**
	 * Static nested, so it can be created without an outer RequestExtraListDto instance.
	 */
	public static class ExtraOrderInfo {
		private String orderid;

		public String getOrderid() {
			return orderid;
		}
		public void setOrderid(String orderid) {
			this.orderid = orderid;
		}
	}
}
