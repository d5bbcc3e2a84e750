/*
 * Holds one friend entry: the nickname, photo path, origin, creation time, sex name, age and
 * friend id, plus the record's own id and aid. Every value but id is text, age included, so any
 * numeric use needs parsing first.
 */
package com.cp.app.dto;

public class MyFriendsDto {
	private int id;
	private String nickname;
	private String photopath;
	private String friendfrom;
	private String createtime;
	private String sexname;
	private String age;
	private String friendid;
	private String aid;

	public MyFriendsDto() {
		super();
	}

	/**
	 * Sets seven of the nine fields. id stays 0 and aid stays null, so a caller that needs them
	 * must call setId and setAid afterwards.
	 */
	public MyFriendsDto(String nickname, String photopath, String friendfrom,
			String createtime, String sexname, String age,
			String friendid) {
		super();
		this.nickname = nickname;
		this.photopath = photopath;
		this.friendfrom = friendfrom;
		this.createtime = createtime;
		this.sexname = sexname;
		this.age = age;
		this.friendid = friendid;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPhotopath() {
		return photopath;
	}

	public void setPhotopath(String photopath) {
		this.photopath = photopath;
	}

	public String getFriendfrom() {
		return friendfrom;
	}

	public void setFriendfrom(String friendfrom) {
		this.friendfrom = friendfrom;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getSexname() {
		return sexname;
	}

	public void setSexname(String sexname) {
		this.sexname = sexname;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getFriendid() {
		return friendid;
	}

	public void setFriendid(String friendid) {
		this.friendid = friendid;
	}

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}
}
