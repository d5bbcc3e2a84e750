/*
 * ECMessage subclass whose constructor only passes the type to the protected ECMessage
 * constructor.
 */
package com.synelix.sdk.im;

/**
 * 多媒体消息
 */
public class ECMediaMessage extends ECMessage {

	public ECMediaMessage(Type type) {
		super(type);
	}
}
