/*
 * Reads the route-add reply: a status, a message and the new route's id, all Strings. There are no
 * setters, so the values are set by reflection.
 */
package com.cp.app.dto.carowner;

import com.cp.app.dto.BaseDto;

/**
 * carpool/driver/tripadd 的返回: 新路线的 myrouteid.
 */
public class ResponseRouteInfoDto extends BaseDto {

	private String ret;
	private String msg;
	private String myrouteid;

	public String getRet() {
		return ret;
	}

	public String getMsg() {
		return msg;
	}

	public String getMyrouteid() {
		return myrouteid;
	}

}
