/*
 * Holds one card record as plain fields, a nullable Integer id and four strings, each read and
 * written only through its own getter and setter with no checks.
 */
package com.cp.app.dto;

import java.io.Serializable;

public class ResponseIcCardInfo implements Serializable{
	
	/**
	 * Fixed so that serialized copies stay readable after compatible edits to the fields.
	 */
	private static final long serialVersionUID = -7330210793847240287L;
	private Integer id;
	private String bankid1;
    private String cardno1;
    private String infoid;
    private String realname;
    
    
	public String getBankid1() {
		return bankid1;
	}



	public void setBankid1(String bankid1) {
		this.bankid1 = bankid1;
	}



	public Integer getId() {
		return id;
	}



	public void setId(Integer id) {
		this.id = id;
	}



	public String getRealname() {
		return realname;
	}



	public void setRealname(String realname) {
		this.realname = realname;
	}



	public String getCardno1() {
		return cardno1;
	}



	public void setCardno1(String cardno1) {
		this.cardno1 = cardno1;
	}



	public String getInfoid() {
		return infoid;
	}



	public void setInfoid(String infoid) {
		this.infoid = infoid;
	}
}
