/*
 * Request body that wraps the shared app_info block and a single ExtraCharge under the names
 * app_info and additionlist_info; both stay null until set.
 */
package com.cp.app.dto;

public class RequestAddExtraInfoDto {

	// 设备信息
	private RequestAppInfoDto app_info;
	private ExtraCharge additionlist_info;

	public RequestAppInfoDto getApp_info() {
		return app_info;
	}

	public void setApp_info(RequestAppInfoDto app_info) {
		this.app_info = app_info;
	}

	public ExtraCharge getAdditionlist_info() {
		return additionlist_info;
	}

	public void setAdditionlist_info(ExtraCharge additionlist_info) {
		this.additionlist_info = additionlist_info;
	}
}
