/*
 * Response bean for the version check: ret, msg and getver_info, which reuses
 * RequestVersionUpdateDto as its nested type.
 */
package com.cp.app.dto;

/**
 * guest/version/getver 的返回。
 */
public class ResponseVersionUpdateDto extends BaseDto {

	private String ret;
	private String msg;
	private RequestVersionUpdateDto getver_info;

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

	public RequestVersionUpdateDto getGetver_info() {
		return getver_info;
	}

	public void setGetver_info(RequestVersionUpdateDto getver_info) {
		this.getver_info = getver_info;
	}

}
