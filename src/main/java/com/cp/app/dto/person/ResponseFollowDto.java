/*
 * Holds an account id plus profile values, all Strings with plain getters and setters and no
 * checks.
 */
package com.cp.app.dto.person;

import com.cp.app.dto.BaseDto;

/**
 * 关注/粉丝列表的一项。
 */
public class ResponseFollowDto extends BaseDto {
	/**
	 * The id is text, so match it against other ids with equals, not ==.
	 */
	private String aid;
	private String nickname;
	/**
	 * Age is text. Integer.parseInt("25") gives 25, and a null or non-numeric value throws
	 * NumberFormatException.
	 */
	private String age;
	private String sexname;
	private String sign;
	private String cityname;
	private String photopath;

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getSexname() {
		return sexname;
	}

	public void setSexname(String sexname) {
		this.sexname = sexname;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getCityname() {
		return cityname;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}

	public String getPhotopath() {
		return photopath;
	}

	public void setPhotopath(String photopath) {
		this.photopath = photopath;
	}
}
