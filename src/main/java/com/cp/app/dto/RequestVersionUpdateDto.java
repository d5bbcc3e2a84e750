/*
 * Version-info bean used as the nested getver_info of ResponseVersionUpdateDto. Every field,
 * including the must-update flag and the notify time, is a raw string, so callers compare or parse
 * the values themselves.
 */
package com.cp.app.dto;

/**
 * 版本信息 getver_info。
 */
public class RequestVersionUpdateDto extends BaseDto {

	private String version;
	private String notifytime;
	private String downloadurl;
	private String ismustupdate;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getNotifytime() {
		return notifytime;
	}

	public void setNotifytime(String notifytime) {
		this.notifytime = notifytime;
	}

	public String getDownloadurl() {
		return downloadurl;
	}

	public void setDownloadurl(String downloadurl) {
		this.downloadurl = downloadurl;
	}

	public String getIsmustupdate() {
		return ismustupdate;
	}

	public void setIsmustupdate(String ismustupdate) {
		this.ismustupdate = ismustupdate;
	}

}
