/*
 * Request body that holds only the shared app_info block, which stays null until setApp_info runs.
 */
package com.cp.app.dto;

public class RequestValidInfoDto {
	private RequestAppInfoDto app_info;

	public RequestAppInfoDto getApp_info() {
		return app_info;
	}

	public void setApp_info(RequestAppInfoDto app_info) {
		this.app_info = app_info;
	}
}
