/*
 * Holds the SMS-code check response: ret, msg and a verify_info block that reuses
 * ResponseTokenDto.VerifyInfo, so both responses expose their token through one shared class.
 */
package com.cp.app.dto.person;

import com.cp.app.dto.BaseDto;

/**
 * guest/repwd/checksmscode 的返回：verify_info.token 用于重置密码。
 */
public class ResponsePhoneVerifyDto extends BaseDto {
	private String ret;
	private String msg;
	private ResponseTokenDto.VerifyInfo verify_info;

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

	public ResponseTokenDto.VerifyInfo getVerify_info() {
		return verify_info;
	}

	public void setVerify_info(ResponseTokenDto.VerifyInfo verify_info) {
		this.verify_info = verify_info;
	}
}
