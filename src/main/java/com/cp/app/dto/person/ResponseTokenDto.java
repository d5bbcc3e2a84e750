/*
 * Holds the token response: ret and msg status strings and a VerifyInfo whose only field is the
 * token string.
 */
package com.cp.app.dto.person;

import com.cp.app.dto.BaseDto;

/**
 * guest/verify/token 的返回：verify_info.token 为加密密码所用的密钥。
 */
public class ResponseTokenDto extends BaseDto {
	private String ret;
	private String msg;
	private VerifyInfo verify_info;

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

	public VerifyInfo getVerify_info() {
		return verify_info;
	}

	public void setVerify_info(VerifyInfo verify_info) {
		this.verify_info = verify_info;
	}

	/**
	 * Shared with ResponsePhoneVerifyDto, so a field added here appears in both responses.
	 */
	public static class VerifyInfo {
		private String token;

		public String getToken() {
			return token;
		}

		public void setToken(String token) {
			this.token = token;
		}
	}
}
