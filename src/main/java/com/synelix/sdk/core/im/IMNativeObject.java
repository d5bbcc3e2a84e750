/*
 * Builds ids from a random UUID with the dashes removed, which gives 32 lowercase hex characters.
 */
package com.synelix.sdk.core.im;

import java.util.UUID;

/**
 * 消息和呼叫id
 */
public class IMNativeObject {

	public static String getUniqueID() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
