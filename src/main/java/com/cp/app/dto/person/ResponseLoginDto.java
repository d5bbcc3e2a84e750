/*
 * Holds the parsed login response: the ret and msg status strings, an AccountInfo with the server
 * key and user id, and the user profile as a UserInfoDtoForNewDone, the same type the details
 * response uses. Accessors only store and return fields; nothing is checked.
 */
package com.cp.app.dto.person;

import com.cp.app.dto.BaseDto;

/**
 * 登录返回：account_info 与 login_info（缓存的用户信息）。
 */
public class ResponseLoginDto extends BaseDto {
	private String ret;
	private String msg;
	private AccountInfo account_info;
	private UserInfoDtoForNewDone login_info;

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

	public AccountInfo getAccount_info() {
		return account_info;
	}

	public void setAccount_info(AccountInfo account_info) {
		this.account_info = account_info;
	}

	public UserInfoDtoForNewDone getLogin_info() {
		return login_info;
	}

	public void setLogin_info(UserInfoDtoForNewDone login_info) {
		this.login_info = login_info;
	}

	/**
	 * Carries server_key and aid; AppInfoProvider.getAppInfo sends fields of the same names, read
	 * from AppPrefs, with later requests.
	 */
	public static class AccountInfo {
		private String server_key;
		private String aid;

		public String getServer_key() {
			return server_key;
		}

		public void setServer_key(String server_key) {
			this.server_key = server_key;
		}

		public String getAid() {
			return aid;
		}

		public void setAid(String aid) {
			this.aid = aid;
		}
	}
}
