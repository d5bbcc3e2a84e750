/*
 * Holds the text results of a passenger-side call: a ret and msg pair plus a trade number, prepay
 * id, amount, end time, age range and addition amount id, each with a plain getter and setter.
 * Nothing is parsed or checked, so every field stays null until it is set.
 */
package com.cp.app.dto.passenger;

import com.cp.app.dto.BaseDto;

public class CommonRetParamsDto extends BaseDto {

	private String ret;
    private String msg;
    private String tradeno;
    private String age_info;	//年龄范围
    private String prepay_id;
    private String amount;
    private String endtime;
    private String additionamtid;
    
	public String getAdditionamtid() {
		return additionamtid;
	}
	public void setAdditionamtid(String additionamtid) {
		this.additionamtid = additionamtid;
	}
	public String getEndtime() {
		return endtime;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
	public String getTradeno() {
		return tradeno;
	}
	public void setTradeno(String tradeno) {
		this.tradeno = tradeno;
	}
	public String getPrepay_id() {
		return prepay_id;
	}
	public void setPrepay_id(String prepay_id) {
		this.prepay_id = prepay_id;
	}
	public String getAge_info() {
		return age_info;
	}
	public void setAge_info(String age_info) {
		this.age_info = age_info;
	}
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
	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}
	@Override
	public String toString() {
		// Builds the text from seven of the eight fields; additionamtid does not appear in it, so
		// a logged instance will not show that value.
		return "CommonRetParamsDto [ret=" + ret + ", msg=" + msg
				+ ", tradeno=" + tradeno + ", age_info=" + age_info
				+ ", prepay_id=" + prepay_id + ", amount=" + amount
				+ ", endtime=" + endtime + "]";
	}
}
