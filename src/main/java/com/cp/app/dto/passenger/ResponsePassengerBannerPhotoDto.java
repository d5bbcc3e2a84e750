/*
 * Wraps the passenger banner reply. The list items reuse the passenger banner request type, so
 * each item carries that type's fields.
 */
package com.cp.app.dto.passenger;

import com.cp.app.dto.BaseDto;

import java.util.List;

/**
 * 乘客端轮播图应答：ret、msg 与 banner_info 列表。
 */
public class ResponsePassengerBannerPhotoDto extends BaseDto {

	private String ret;
	private String msg;
	/**
	 * Stays null until set, and a missing list is a different state from an empty one, so check
	 * for null before iterating.
	 */
	private List<RequestPhotoPassengerParamsDto> banner_info;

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
	public List<RequestPhotoPassengerParamsDto> getBanner_info() {
		return banner_info;
	}
	public void setBanner_info(List<RequestPhotoPassengerParamsDto> banner_info) {
		this.banner_info = banner_info;
	}
}
