/*
 * Listener interface whose single method receives one int, named oldIndex.
 */
package com.cp.app.callback;

/**
 * 下标回调
 */
public interface IndexCallback {

	public void onIndexChanged(int oldIndex);

}
