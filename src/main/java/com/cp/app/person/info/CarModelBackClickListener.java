/*
 * Back-button listener that finishes MoreCarModelActivity; its constructor only narrows the
 * accepted activity type.
 */
package com.cp.app.person.info;

/**
 * MoreCarModelActivity 的返回按钮。
 */
class CarModelBackClickListener extends ActivityFinishClickListener {

	CarModelBackClickListener(MoreCarModelActivity activity) {
		super(activity);
	}
}
