/*
 * Listener interface with one no-argument method for implementers to supply.
 */
package com.cp.app.callback;

/**
 * 完成回调
 */
public interface CompleteCallback {

	public void onComplete();

}
