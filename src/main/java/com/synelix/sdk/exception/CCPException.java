/*
 * Checked exception carrying a string error code beside the message; the request runner and the
 * XML parser throw it, and InnerRequestListener receives it.
 */
package com.synelix.sdk.exception;

/**
 * 请求异常：错误码（网络失败为172001，否则为服务器返回的statusCode）和描述
 */
public class CCPException extends Exception {

	private static final long serialVersionUID = 1L;

	private final String errorCode;

	public CCPException(String errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public String getErrorCode() {
		return errorCode;
	}
}
