package com.synelix.sdk;

import com.synelix.sdk.core.Response;

import java.io.Serializable;

/**
 * 响应错误信息
 *
 */
public class CloopenReason extends Response implements Serializable {

	private static final long serialVersionUID = -2287961413323658470L;
	
	/** 
	 * 获得错误码(自定义的错误码)，无法解析时返回默认错误码170088
	 * @see #statusCode
	 * */
	public int getReasonCode() {
		try {
			// A null or non-numeric statusCode throws here and falls back to 170088.
			return Integer.valueOf(statusCode);
		} catch (Exception e) {
		}
		return 170088;
	}

	/** 
	 * 获得错误描述(自定义的错误描述)
	 * @see #statusMsg #getReasonCode()
	 * */
	public String getMessage() {
		return statusMsg;
	}
	
	/** 
	 * 构造一原因对象
	 * @see CloopenReason
	 * */
	public CloopenReason() {
	}
	/**
	 * <p><b>说明：</b>实例化一个错误对象，MSG为空</p>  
	 * @param reasonCode 错误码
   	 */
	public CloopenReason(int reasonCode) {
		// The message is an empty string, not null.
		this(reasonCode, "");
	}
	/**
	 * <p><b>说明：</b>实例化一个错误对象</p>  
	 * @param reasonCode 错误码
	 * @param msg 错误描述
   	 */
	public CloopenReason(int reasonCode, String msg) {
		// Stored as decimal text, so 170088 becomes "170088", which getReasonCode parses back.
		statusCode = reasonCode+"";
		statusMsg = msg;
	}
}
