/*
 * Common app_info block attached to requests. All four values are strings stored as given, and the
 * field names double as the JSON keys when the object is serialized by field name.
 */
package com.cp.app.dto;

/**
 * 请求公共参数 app_info：每个请求都带上，服务器凭 server_key 认出登录用户。
 */
public class RequestAppInfoDto extends BaseDto {

	/**
	 * Snake_case, so a mapping by field name produces the server_key key.
	 */
	private String server_key;
	private String aid;
	private String version;
	private String platform;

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

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

}
