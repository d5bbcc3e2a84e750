/*
 * Request body that wraps the shared app_info block and a ResponseIcCardInfo under the names
 * app_info and bank_info; both start null.
 */
package com.cp.app.dto;

public class RequestAddIcCardInfoDto {

	// 设备信息
	private RequestAppInfoDto app_info;
	private ResponseIcCardInfo bank_info;

	public RequestAppInfoDto getApp_info() {
		return app_info;
	}

	public void setApp_info(RequestAppInfoDto app_info) {
		this.app_info = app_info;
	}

	public ResponseIcCardInfo getBank_info() {
		return bank_info;
	}

	public void setBank_info(ResponseIcCardInfo bank_info) {
		this.bank_info = bank_info;
	}
}
