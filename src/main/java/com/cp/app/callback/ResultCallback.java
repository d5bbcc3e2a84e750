/*
 * Listener interface of three methods, each given an untyped Object argument.
 */
package com.cp.app.callback;

/**
 * 结果回调
 */
public interface ResultCallback {

	public void onSuccess(Object object);

	public void onFailure(Object object);

	public void onCancel(Object object);

}
