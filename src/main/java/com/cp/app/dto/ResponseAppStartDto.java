/*
 * Response bean for the app start call: ret and msg, a list of domain entries and one splash
 * entry. Both nested classes are static, so each can be built without an outer instance.
 */
package com.cp.app.dto;

import java.util.List;

/**
 * person/adve/initapp 的返回：域名列表和启动图。
 */
public class ResponseAppStartDto extends BaseDto {

	private String ret;
	private String msg;
	/**
	 * Null until set; each entry holds an id and a domain string.
	 */
	private List<CoordinateInfo> coordinate_info;
	private SplashInfo splash_info;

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

	public List<CoordinateInfo> getCoordinate_info() {
		return coordinate_info;
	}

	public void setCoordinate_info(List<CoordinateInfo> coordinate_info) {
		this.coordinate_info = coordinate_info;
	}

	public SplashInfo getSplash_info() {
		return splash_info;
	}

	public void setSplash_info(SplashInfo splash_info) {
		this.splash_info = splash_info;
	}

	/** 域名（按表中顺序轮换） */
	public static class CoordinateInfo extends BaseDto {
		private int id;
		private String domain;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getDomain() {
			return domain;
		}

		public void setDomain(String domain) {
			this.domain = domain;
		}

	}

	/**
	 * Unlike CoordinateInfo, it does not extend BaseDto. endtime and photo_url are raw strings,
	 * and nothing here parses or checks them.
	 */
	public static class SplashInfo {
		private String endtime;
		private String photo_url;

		public String getEndtime() {
			return endtime;
		}

		public void setEndtime(String endtime) {
			this.endtime = endtime;
		}

		public String getPhoto_url() {
			return photo_url;
		}

		public void setPhoto_url(String photo_url) {
			this.photo_url = photo_url;
		}

	}

}
