/*
 * Listener interface of five no-argument methods for implementers to supply.
 */
package com.cp.app.callback;

/**
 * 生命周期回调
 */
public interface LifecycleCallback {
	public void onCallReleased();

	public void onStop2();

	public void onPause2();

	public void onResume2();

	public void onCallFailed();
}
