/*
 * Address-list reply: a status, a message and a list of AddressInfoDto. RequestPersonInfoParamsDto
 * uses this same static type for addaddress_info, so changing its fields alters both the request
 * and this list.
 */
package com.cp.app.dto.person;

import com.cp.app.dto.BaseDto;
import com.cp.app.dto.person.RequestPersonInfoParamsDto.AddressInfoDto;

import java.util.List;

/**
 * 常用地址列表。
 */
public class ResponseAddressInfoDto extends BaseDto {
	private String ret;
	private String msg;
	/**
	 * Null until set, so check before iterating.
	 */
	private List<AddressInfoDto> addresslist_info;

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

	public List<AddressInfoDto> getAddresslist_info() {
		return addresslist_info;
	}

	public void setAddresslist_info(List<AddressInfoDto> addresslist_info) {
		this.addresslist_info = addresslist_info;
	}
}
