/*
 * Stand-in for xUtils 2's DbException (com.lidroid.xutils), part of the small replacement of
 * xUtils 2's DbUtils on android.database.sqlite in stubs/. Own code written from the callers.
 */
package com.lidroid.xutils.exception;

public class DbException extends Exception {

	private static final long serialVersionUID = 1L;

	public DbException(String message) {
		super(message);
	}

	public DbException(Throwable cause) {
		super(cause);
	}
}
