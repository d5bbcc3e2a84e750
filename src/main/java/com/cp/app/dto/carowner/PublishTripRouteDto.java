/*
 * Carries the fields of a published trip route: start and end place names with their longitude and
 * latitude, departure and return times, business type, passenger count, fares, distance and two
 * route-related ids. Every value except the int id is kept as a String, so numbers and times come
 * in and go out unparsed and unchecked, and any conversion is left to the callers. The class adds
 * only getters and setters on top of BaseDto.
 */
package com.cp.app.dto.carowner;

import com.cp.app.dto.BaseDto;

public class PublishTripRouteDto extends BaseDto {

	/**
	 * Defaults to 0 when never set, while the String fields default to null.
	 */
	private int id;
	private String location_from;
	private String location_to;
	/**
	 * Coordinates stay as text, so comparing them as strings does not order them by number: "9.5"
	 * sorts after "10.2". Parse them before doing any distance math.
	 */
	private String from_lng;
	private String from_lat;
	private String to_lng;
	private String to_lat;
	private String go_time;
	private String backtime;
	private String biztypeid;
	private String passenger_num;
	private String aid;
	/**
	 * amount and taxiamount are separate fare strings, and nothing here relates one to the other.
	 */
	private String amount;
	private String taxiamount;
	private String distance;
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	private String myrouteid;
	public String getBacktime() {
		return backtime;
	}
	public void setBacktime(String backtime) {
		this.backtime = backtime;
	}
	public String getTaxiamount() {
		return taxiamount;
	}
	public void setTaxiamount(String taxiamount) {
		this.taxiamount = taxiamount;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getLocation_from() {
		return location_from;
	}
	public String getMyrouteid() {
		return myrouteid;
	}
	public void setMyrouteid(String myrouteid) {
		this.myrouteid = myrouteid;
	}
	public String getAid() {
		return aid;
	}
	public void setAid(String aid) {
		this.aid = aid;
	}
	public void setLocation_from(String location_from) {
		this.location_from = location_from;
	}
	public String getFrom_lng() {
		return from_lng;
	}
	public void setFrom_lng(String from_lng) {
		this.from_lng = from_lng;
	}
	public String getFrom_lat() {
		return from_lat;
	}
	public void setFrom_lat(String from_lat) {
		this.from_lat = from_lat;
	}
	public String getLocation_to() {
		return location_to;
	}
	public void setLocation_to(String location_to) {
		this.location_to = location_to;
	}
	public String getTo_lng() {
		return to_lng;
	}
	public void setTo_lng(String to_lng) {
		this.to_lng = to_lng;
	}
	public String getTo_lat() {
		return to_lat;
	}
	public void setTo_lat(String to_lat) {
		this.to_lat = to_lat;
	}
	public String getGo_time() {
		return go_time;
	}
	public void setGo_time(String go_time) {
		this.go_time = go_time;
	}
	public String getBiztypeid() {
		return biztypeid;
	}
	public void setBiztypeid(String biztypeid) {
		this.biztypeid = biztypeid;
	}
	public String getPassenger_num() {
		return passenger_num;
	}
	public void setPassenger_num(String passenger_num) {
		this.passenger_num = passenger_num;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
}
