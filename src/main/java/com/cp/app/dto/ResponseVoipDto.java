/*
 * Response bean for the third-party account call: ret and msg strings plus allthird_info as a
 * ThirdAccountDto.
 */
package com.cp.app.dto;

/**
 * person/third/allthird 的返回。
 */
public class ResponseVoipDto extends BaseDto {

	private String ret;
	private String msg;
	private ThirdAccountDto allthird_info;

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

	public ThirdAccountDto getAllthird_info() {
		return allthird_info;
	}

	public void setAllthird_info(ThirdAccountDto allthird_info) {
		this.allthird_info = allthird_info;
	}

}
