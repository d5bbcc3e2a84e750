/*
 * Holds only a status code and a message, and has no setters, so both are filled by reflection,
 * such as a JSON deserializer.
 */
package com.cp.app.dto.carowner;

import com.cp.app.dto.BaseDto;

/**
 * carpool/driver/approveride 的返回.
 */
public class ResponseAgreeRideDto extends BaseDto {

	private String ret;
	private String msg;

	public String getRet() {
		return ret;
	}

	public String getMsg() {
		return msg;
	}

}
