/*
 * Member card that MessageParserImpl fills from a member node, either alone as a detail reply or
 * as each item of a list reply. Most fields come from nodes of the same name, except where noted.
 */
package com.synelix.sdk.im;

import com.synelix.sdk.core.Response;

/**
 * 群组成员名片
 */
public class ECGroupMember extends Response {

	private String voipAccount;
	/**
	 * Filled from the reply node named "display".
	 */
	private String displayName;
	private String tel;
	/**
	 * Filled from the reply node named "mail".
	 */
	private String email;
	private String remark;
	/**
	 * Filled from the reply node named "belong".
	 */
	private String belong;

	public String getVoipAccount() {
		return voipAccount;
	}

	public void setVoipAccount(String voipAccount) {
		this.voipAccount = voipAccount;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/** 所属群组id */
	public String getBelong() {
		return belong;
	}

	public void setBelong(String belong) {
		this.belong = belong;
	}
}
