package com.velvalia.ejtts;

/**
 * Filled by a callback: length is the number of bytes it put in the buffer.
 */
public class CallbackInfo {
	public long length;
}
