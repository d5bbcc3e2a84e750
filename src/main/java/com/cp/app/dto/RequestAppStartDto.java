/*
 * Request body for app start: the shared app_info block plus a splash_info block that holds oem
 * and size, each rendered as JSON through BaseDto's toString.
 */
package com.cp.app.dto;

public class RequestAppStartDto extends BaseDto{

	private RequestAppInfoDto app_info;
	private RequestLaunvhInfoAppStartDto splash_info;
	
	public RequestAppInfoDto getApp_info() {
		return app_info;
	}
	public void setApp_info(RequestAppInfoDto app_info) {
		this.app_info = app_info;
	}
	public RequestLaunvhInfoAppStartDto getSplash_info() {
		return splash_info;
	}
	public void setSplash_info(RequestLaunvhInfoAppStartDto splash_info) {
		this.splash_info = splash_info;
	}
		
	
	
	/**
	 * 请求LaunvhInfoAppStart对象
	 */
	public class RequestLaunvhInfoAppStartDto extends BaseDto{
		/**
		 * This inner class is non-static, so an instance is made as outer.new
		 * RequestLaunvhInfoAppStartDto() and needs a RequestAppStartDto to exist first.
		 */
		private String oem;
		private String size;
		
		public String getOem() {
			return oem;
		}
		public void setOem(String oem) {
			this.oem = oem;
		}
		public String getSize() {
			return size;
		}
		public void setSize(String size) {
			this.size = size;
		}
	}
}
