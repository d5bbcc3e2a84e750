/*
 * Checked exception for recording failures that carries only a message.
 */
package com.synelix.sdk.exception;

/**
 * 录音异常
 */
public class ECRecordException extends Exception {

	private static final long serialVersionUID = 1L;

	public ECRecordException(String message) {
		super(message);
	}
}
