/*
 * Request body that pairs a version_info block, which holds only oem, with the shared app_info
 * block.
 */
package com.cp.app.dto;

public class RequestVerionInfoDto {
	
	private VerionInfoDto version_info ;
	private RequestAppInfoDto app_info;
	
	public VerionInfoDto getVersion_info() {
		return version_info;
	}

	public void setVersion_info(VerionInfoDto version_info) {
		this.version_info = version_info;
	}

	
	public RequestAppInfoDto getApp_info() {
		return app_info;
	}

	public void setApp_info(RequestAppInfoDto app_info) {
		this.app_info = app_info;
	}


	/**
	 * Static nested class, so new RequestVerionInfoDto.VerionInfoDto() works without any outer
	 * instance.
	 */
	public static class VerionInfoDto{
		 private String oem;

		public String getOem() {
			return oem;
		}

		public void setOem(String oem) {
			this.oem = oem;
		}
	}
}
