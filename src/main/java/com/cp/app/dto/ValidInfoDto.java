/*
 * Response bean for the driver validation call: ret and msg plus valid_info, whose only field
 * iscarowner is a string flag that the caller must interpret.
 */
package com.cp.app.dto;

/**
 * person/valid/drivervalid 的返回。
 */
public class ValidInfoDto extends BaseDto {

	private String ret;
	private String msg;
	private ValidInfo valid_info;

	public String getRet() {
		return ret;
	}

	public void setRet(String ret) {
		this.ret = ret;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public ValidInfo getValid_info() {
		return valid_info;
	}

	public void setValid_info(ValidInfo valid_info) {
		this.valid_info = valid_info;
	}

	/**
	 * Static nested, so it can be instantiated without an outer ValidInfoDto.
	 */
	public static class ValidInfo {
		private String iscarowner;

		public String getIscarowner() {
			return iscarowner;
		}

		public void setIscarowner(String iscarowner) {
			this.iscarowner = iscarowner;
		}

	}

}
