/*
 * Records one call in a history list: who took part, the voip account, a numeric time, a readable
 * time detail and the call length as text.
 */
package com.cp.app.dto;

public class PhoneHistoryDto {
	private int id;
	private String whos;
	private String voip;
	private long time;
	private String timeDetial;
	private String duration;// 呼叫时长

	public PhoneHistoryDto() {
		super();
	}

	/**
	 * Leaves id at 0. setId assigns it later, and toString shows 0 until then.
	 */
	public PhoneHistoryDto( String whos, String voip, long time,
			String timeDetial, String duration) {
		super();
		this.whos = whos;
		this.voip = voip;
		this.time = time;
		this.timeDetial = timeDetial;
		this.duration = duration;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getWhos() {
		return whos;
	}

	public void setWhos(String whos) {
		this.whos = whos;
	}

	public String getVoip() {
		return voip;
	}

	public void setVoip(String voip) {
		this.voip = voip;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getTimeDetial() {
		return timeDetial;
	}

	public void setTimeDetial(String timeDetial) {
		this.timeDetial = timeDetial;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	/**
	 * Builds a plain text form of all six fields, for example "PhoneHistoryDto [id=0, whos=...,
	 * duration=...]", in which a null field prints as null.
	 */
	@Override
	public String toString() {
		return "PhoneHistoryDto [id=" + id + ", whos=" + whos + ", voip="
				+ voip + ", time=" + time + ", timeDetial=" + timeDetial
				+ ", duration=" + duration + "]";
	}
	
}
