/*
 * Holds one contact's name, number and optional photo bitmap, and matches contacts on name and
 * number only, so the bitmap never affects whether two entries count as equal.
 */
package com.cp.app.dto;

import android.graphics.Bitmap;

import java.util.Objects;

public class CantactsInfoDto {
	private String ContactsName;
	private String ContactsNum;
	private Bitmap icon;

	public String getContactsName() {
		return ContactsName;
	}


	public void setContactsName(String contactsName) {
		ContactsName = contactsName;
	}


	public String getContactsNum() {
		return ContactsNum;
	}



	public void setContactsNum(String contactsNum) {
		ContactsNum = contactsNum;
	}


	public Bitmap getIcon() {
		return icon;
	}


	public void setIcon(Bitmap icon) {
		this.icon = icon;
	}

	/** The same name and number are the same contact, read from the phone or from the SIM. */
	@Override
	public boolean equals(Object o) {
		return o instanceof CantactsInfoDto && Objects.equals(ContactsName, ((CantactsInfoDto) o).ContactsName)
				&& Objects.equals(ContactsNum, ((CantactsInfoDto) o).ContactsNum);
	}

	/**
	 * Hashes the same two fields that equals compares, so a HashSet keeps one entry per
	 * name-number pair even when only the icons differ; either field may be null.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(ContactsName, ContactsNum);
	}
}
