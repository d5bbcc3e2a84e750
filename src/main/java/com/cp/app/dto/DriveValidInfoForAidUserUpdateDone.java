/*
 * Holds a driver's name, a state and a note as text; each is null until its setter runs, and no
 * setter checks its value.
 */
package com.cp.app.dto;

public class DriveValidInfoForAidUserUpdateDone{

	// 名称（司机）
	private String name_valid;
	// 状态
	private String state_valid;
	// 备注
	private String note_valid;

	public String getName_valid() {
		return name_valid;
	}

	public void setName_valid(String name_valid) {
		this.name_valid = name_valid;
	}

	public String getState_valid() {
		return state_valid;
	}

	/**
	 * The parameter is named state, but the value is stored in state_valid.
	 */
	public void setState_valid(String state) {
		this.state_valid = state;
	}

	public String getNote_valid() {
		return note_valid;
	}

	public void setNote_valid(String note) {
		this.note_valid = note;
	}
}
