/*
 * Carries a status, a message and three order counts, each held as a String. Nothing in this class
 * ties a given category to num1, num2 or num3.
 */
package com.cp.app.dto.carowner;

import com.cp.app.dto.BaseDto;

/**
 * carpool/driver/driverrecord 的返回：三类订单数。
 */
public class ResponseGrabOrderNumDto extends BaseDto {

	private String ret;
	private String msg;
	/**
	 * Counts arrive as text, and Integer.parseInt throws NumberFormatException on a null or
	 * non-numeric value.
	 */
	private String num1;
	private String num2;
	private String num3;

	public String getRet() {
		return ret;
	}

	public void setRet(String ret) {
		this.ret = ret;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getNum1() {
		return num1;
	}

	public void setNum1(String num1) {
		this.num1 = num1;
	}

	public String getNum2() {
		return num2;
	}

	public void setNum2(String num2) {
		this.num2 = num2;
	}

	public String getNum3() {
		return num3;
	}

	public void setNum3(String num3) {
		this.num3 = num3;
	}

}
