/*
 * Response bean for the extra-charge list: ret and msg are strings, and addition_list holds
 * ExtraCharge entries and stays null until set.
 */
package com.cp.app.dto;

import java.util.List;

/**
 * 附加费列表应答：ret、msg 与 addition_list（每条 additionname、additionamt、additionamtid）。
 */
public class ResponseExtraListDto extends BaseDto {

	private String ret;
	private String msg;
	private List<ExtraCharge> addition_list;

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
	public List<ExtraCharge> getAddition_list() {
		return addition_list;
	}
	public void setAddition_list(List<ExtraCharge> addition_list) {
		this.addition_list = addition_list;
	}
}
