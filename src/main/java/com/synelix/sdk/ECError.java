/*
 * Plain holder for an error code and message passed to SDK listeners.
 */
package com.synelix.sdk;

/**
 * SDK错误信息：错误码（"000000"表示成功）和错误描述
 */
public class ECError {

	public String errorCode;
	public String errorMsg;

	public ECError(String errorCode, String errorMsg) {
		this.errorCode = errorCode;
		this.errorMsg = errorMsg;
	}
}
