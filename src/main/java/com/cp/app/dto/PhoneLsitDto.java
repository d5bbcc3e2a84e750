/*
 * Bean for one call-log entry. The full constructor fills in every field except id, which stays 0
 * until setId; duration is free text and time is a primitive long.
 */
package com.cp.app.dto;

/**
 * 通话记录联系人（按 whos 当前 IM 账号缓存）。
 */
public class PhoneLsitDto {

	public PhoneLsitDto() {
	}

	public PhoneLsitDto(String userImage, String username, String duration, long time,
			boolean isme, String Voip, String whos) {
		this.userImage = userImage;
		this.username = username;
		this.duration = duration;
		this.time = time;
		this.isme = isme;
		this.Voip = Voip;
		this.whos = whos;
	}

	private int id;
	private String userImage;
	private String username;
	private String duration;
	private long time;
	private boolean isme;
	/**
	 * The field is named Voip with a capital V, so any mapping by field name sees it that way; the
	 * accessors are getVoip and setVoip.
	 */
	private String Voip;
	private String whos;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUserImage() {
		return userImage;
	}

	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public boolean getIsme() {
		return isme;
	}

	public void setIsme(boolean isme) {
		this.isme = isme;
	}

	public String getVoip() {
		return Voip;
	}

	public void setVoip(String Voip) {
		this.Voip = Voip;
	}

	public String getWhos() {
		return whos;
	}

	public void setWhos(String whos) {
		this.whos = whos;
	}

}
