/*
 * Serializable bean for one location, which lets it be put into an Intent or Bundle extra.
 * Latitude and longitude are kept as strings exactly as received, and type is a string code rather
 * than an int.
 */
package com.cp.app.dto;

import java.io.Serializable;

/**
 * 位置：type 1 起点，2 终点，3 公交站。
 */
public class LocationDto implements Serializable {

	/**
	 * Declared explicitly, so the serialized form does not depend on a computed default.
	 */
	private static final long serialVersionUID = 1L;
	private int id;
	/**
	 * A string, so checks must compare against "1", "2" or "3" as text rather than as ints.
	 */
	private String type;
	private String latitude;
	private String longitude;
	private String address;
	private String city;
	private String name;
	private String busStation;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBusStation() {
		return busStation;
	}

	public void setBusStation(String busStation) {
		this.busStation = busStation;
	}

}
