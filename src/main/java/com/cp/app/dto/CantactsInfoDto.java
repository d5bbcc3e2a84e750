package com.cp.app.dto;

import android.graphics.Bitmap;

/**
 * Not Serializable and not a BaseDto. The icon is an in-memory Bitmap.
 */
public class CantactsInfoDto {
	private String ContactsName;
	private String ContactsNum;
	/**
	 * Null until setIcon is called.
	 */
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
	
}
