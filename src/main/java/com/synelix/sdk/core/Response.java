/*
 * Base for parsed REST replies: BaseParser.doParser sets the status pair after a subclass builds
 * the object, and list replies keep their items in the untyped data list.
 */
package com.synelix.sdk.core;

import java.util.ArrayList;

/**
 * REST应答：状态码、状态描述和列表数据
 */
public class Response {

	protected String statusCode;
	protected String statusMsg;
	@SuppressWarnings("rawtypes")
	private ArrayList dataList;

	public void setStatus(String statusCode, String statusMsg) {
		this.statusCode = statusCode;
		this.statusMsg = statusMsg;
	}

	@SuppressWarnings("rawtypes")
	public ArrayList getDataList() {
		return dataList;
	}

	@SuppressWarnings("rawtypes")
	public void setDataList(ArrayList dataList) {
		this.dataList = dataList;
	}
}
