/*
 * Mutable holder for the local nickname and phone number; NativeCallBackHandler keeps one in a
 * static field through setVoipUserInfo.
 */
package com.synelix.sdk.core.model;

/**
 * 呼叫时带给对方的本机用户信息
 */
public class VoipCallUserInfo {

	private String nickName;
	private String phoneNum;

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
}
