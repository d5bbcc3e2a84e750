package com.cp.app.callback;

/**
 * 分页回调
 */
public interface PageCallback {

	public void onPageSelected(int position);

	public void onPageScrolled(int position);

	public void onPageChanged(int position);

}
