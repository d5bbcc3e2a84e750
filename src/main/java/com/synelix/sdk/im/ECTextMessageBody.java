/*
 * Text body fixed at construction; received TXT messages take it from the text node and hold null
 * when that node is missing.
 */
package com.synelix.sdk.im;

/**
 * 文本消息体
 */
public class ECTextMessageBody extends ECMessageBody {

	private final String message;

	public ECTextMessageBody(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
