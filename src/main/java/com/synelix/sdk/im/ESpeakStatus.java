/*
 * getOperation maps ALLOW to 0 and FORBID to 1 as the numeric operation value.
 */
package com.synelix.sdk.im;

/**
 * 群成员发言状态
 */
public enum ESpeakStatus {
	ALLOW, FORBID;

	public int getOperation() {
		return this == ALLOW ? 0 : 1;
	}
}
