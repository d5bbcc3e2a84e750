/*
 * Bundles an id with two account-and-password pairs, one for a third-party login and one for a
 * VOIP login. Callers either use the no-argument constructor and then the setters, or pass all
 * four strings at once. toString joins every field into one line.
 */
package com.cp.app.dto;

public class ThirdAccountDto {

	/**
	 * This is a primitive int, so it reads 0 until setId is called; neither constructor sets it.
	 */
	private int id;
	private String thirdaccount;
	private String thirdpassword;
	private String voipaccount;
	private String voippassword;
	public ThirdAccountDto() {
		super();
	}
	/**
	 * The argument order is third account, third password, VOIP account, VOIP password; swapping
	 * two of these strings still compiles without error.
	 */
	public ThirdAccountDto(String thirdaccount, String thirdpassword,String voipaccount,
			String voippassword) {
		super();
		this.thirdaccount = thirdaccount;
		this.thirdpassword = thirdpassword;
		this.voipaccount = voipaccount;
		this.voippassword = voippassword;
	}
	@Override
	public String toString() {
		return "MyChatInfoDto [id=" + id + ", thirdaccount=" + thirdaccount
				+ ", thirdpassword=" + thirdpassword + ", voipaccount="
				+ voipaccount + ", voippassword=" + voippassword + "]";
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getThirdaccount() {
		return thirdaccount;
	}
	public void setThirdaccount(String thirdaccount) {
		this.thirdaccount = thirdaccount;
	}
	public String getThirdpassword() {
		return thirdpassword;
	}
	public void setThirdpassword(String thirdpassword) {
		this.thirdpassword = thirdpassword;
	}
	public String getVoipaccount() {
		return voipaccount;
	}
	public void setVoipaccount(String voipaccount) {
		this.voipaccount = voipaccount;
	}
	public String getVoippassword() {
		return voippassword;
	}
	public void setVoippassword(String voippassword) {
		this.voippassword = voippassword;
	}
	
}
