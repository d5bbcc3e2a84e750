/*
 * Holds one car owner's vehicle details as plain fields with getters and setters, and adds no
 * logic beyond storing and returning values. It extends BaseDto and implements Serializable, so an
 * instance can be passed along in serialized form.
 */
package com.cp.app.dto.person;

import com.cp.app.dto.BaseDto;

import java.io.Serializable;

public class ResponseCarOwnerInfoDto extends BaseDto implements Serializable{
	private String cartype;
	private String license_value;
	private String love_value;
	private String mycarid;
	private String carcolor;
	private String lisencephotoid;
	private String carphotoid;
	/**
	 * This is the only numeric field, so an unset id reads as 0, while every unset String field
	 * reads as null.
	 */
	private int id;
	private String aid;
	private String modelname;
	public String getCartype() {
		return cartype;
	}

	public void setCartype(String cartype) {
		this.cartype = cartype;
	}

	public String getLicense_value() {
		return license_value;
	}

	public void setLicense_value(String license_value) {
		this.license_value = license_value;
	}

	public String getLove_value() {
		return love_value;
	}

	public void setLove_value(String love_value) {
		this.love_value = love_value;
	}

	public String getMycarid() {
		return mycarid;
	}

	public void setMycarid(String mycarid) {
		this.mycarid = mycarid;
	}

	public String getCarcolor() {
		return carcolor;
	}

	public void setCarcolor(String carcolor) {
		this.carcolor = carcolor;
	}

	public String getLisencephotoid() {
		return lisencephotoid;
	}

	public void setLisencephotoid(String lisencephotoid) {
		this.lisencephotoid = lisencephotoid;
	}

	public String getCarphotoid() {
		return carphotoid;
	}

	public void setCarphotoid(String carphotoid) {
		this.carphotoid = carphotoid;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getModelname() {
		return modelname;
	}

	public void setModelname(String modelname) {
		this.modelname = modelname;
	}

	public String getCarcity() {
		return carcity;
	}

	public void setCarcity(String carcity) {
		this.carcity = carcity;
	}

	public String getCarlisence() {
		return carlisence;
	}

	public void setCarlisence(String carlisence) {
		this.carlisence = carlisence;
	}

	/**
	 * The seat count is kept as text, so any caller that needs a number must parse it and handle a
	 * null or non-numeric value itself.
	 */
	public String getSeatnum() {
		return seatnum;
	}

	public void setSeatnum(String seatnum) {
		this.seatnum = seatnum;
	}

	/**
	 * These fields are declared after the accessors that use them, which compiles because Java
	 * fields are visible across the whole class body.
	 */
	private String carcity;
	private String carlisence;
	private String seatnum;

}
