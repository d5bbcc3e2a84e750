/*
 * Listener interface with three methods, each taking one int for a tab.
 */
package com.cp.app.callback;

/**
 * 分页回调
 */
public interface PageCallback {

	public void onFirstTabCountChanged(int num);

	public void onSecondTabCountChanged(int num);

	public void onThirdTabCountChanged(int num);

}
