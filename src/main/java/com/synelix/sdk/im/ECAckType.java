/*
 * getConfirm maps AGREE to 0 and REJECT to 1 as the numeric confirm value.
 */
package com.synelix.sdk.im;

/**
 * 入群申请/邀请的应答
 */
public enum ECAckType {
	AGREE, REJECT;

	public int getConfirm() {
		return this == AGREE ? 0 : 1;
	}
}
