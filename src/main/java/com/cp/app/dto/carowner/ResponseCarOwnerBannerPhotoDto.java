/*
 * Wraps the driver banner reply in a status pair and a list. The list elements reuse the banner
 * request type, so a field added there also appears on each list item.
 */
package com.cp.app.dto.carowner;

import com.cp.app.dto.BaseDto;

import java.util.List;

/**
 * 车主端轮播图应答：ret、msg 与 banner_info 列表。
 */
public class ResponseCarOwnerBannerPhotoDto extends BaseDto {

	private String ret;
	private String msg;
	/**
	 * Stays null unless something sets it, so check for null before iterating.
	 */
	private List<RequestPhotoCarOwnerParamsDto> banner_info;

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

	public List<RequestPhotoCarOwnerParamsDto> getBanner_info() {
		return banner_info;
	}

	public void setBanner_info(List<RequestPhotoCarOwnerParamsDto> banner_info) {
		this.banner_info = banner_info;
	}

}
