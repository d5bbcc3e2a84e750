/*
 * Shared ECError with the success status code and an empty message, reused rather than built per
 * call.
 */
package com.synelix.sdk.core;

import com.synelix.sdk.ECError;

/**
 * 成功结果
 */
public class SuccessCode {

	public static final ECError SUCCESS = new ECError("000000", "");
}
