/*
 * Favorites reply: a status, a message and a list of SaveLikeInfo. The savelike_info request block
 * sends this same static type, so the request and the reply share its fields.
 */
package com.cp.app.dto.person;

import com.cp.app.dto.BaseDto;
import com.cp.app.dto.person.RequestPersonInfoParamsDto.SaveLikeInfo;

import java.util.List;

/**
 * 喜好列表。
 */
public class ResponseFavoriteDto extends BaseDto {
	private String ret;
	private String msg;
	/**
	 * Null until set, and each item's int id reads as 0 if it was never set.
	 */
	private List<SaveLikeInfo> likelist_info;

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

	public List<SaveLikeInfo> getLikelist_info() {
		return likelist_info;
	}

	public void setLikelist_info(List<SaveLikeInfo> likelist_info) {
		this.likelist_info = likelist_info;
	}
}
