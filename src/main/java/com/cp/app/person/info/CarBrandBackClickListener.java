/*
 * Back-button listener that finishes MoreCarBrandActivity; its constructor only narrows the
 * accepted activity type.
 */
package com.cp.app.person.info;

/**
 * MoreCarBrandActivity 的返回按钮。
 */
class CarBrandBackClickListener extends ActivityFinishClickListener {

	CarBrandBackClickListener(MoreCarBrandActivity activity) {
		super(activity);
	}
}
