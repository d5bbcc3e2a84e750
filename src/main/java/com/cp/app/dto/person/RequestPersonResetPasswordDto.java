/*
 * Wraps a password reset as one resetpassword_info block holding a phone number and the new
 * password, both Strings. The inner type is static, so it is created on its own and then passed to
 * setResetpassword_info.
 */
package com.cp.app.dto.person;

/**
 * guest/repwd/resetpassword 的请求参数。
 */
public class RequestPersonResetPasswordDto {
	private RequestPersonResetPasswordInfoDto resetpassword_info;

	public RequestPersonResetPasswordInfoDto getResetpassword_info() {
		return resetpassword_info;
	}

	public void setResetpassword_info(RequestPersonResetPasswordInfoDto resetpassword_info) {
		this.resetpassword_info = resetpassword_info;
	}

	public static class RequestPersonResetPasswordInfoDto {
		/**
		 * No format or length check is done here.
		 */
		private String mobileno;
		private String password;

		public String getMobileno() {
			return mobileno;
		}

		public void setMobileno(String mobileno) {
			this.mobileno = mobileno;
		}

		public String getPassword() {
			return password;
		}

		public void setPassword(String password) {
			this.password = password;
		}
	}
}
