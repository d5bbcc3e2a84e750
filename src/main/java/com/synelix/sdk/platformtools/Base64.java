/*
 * Encodes bytes as standard padded Base64 through java.util.Base64.
 */
package com.synelix.sdk.platformtools;

/**
 * Base64编码
 */
public class Base64 {

	public static String encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}
}
