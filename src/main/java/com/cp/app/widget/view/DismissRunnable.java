/*
 * Runnable posted by dismissWithAnimation; it closes the popup once the exit animation's delay has
 * passed.
 */
package com.cp.app.widget.view;

class DismissRunnable implements Runnable {

	final ActionPopupWindow popup;

	DismissRunnable(ActionPopupWindow actionPopupWindow) {
		this.popup = actionPopupWindow;
	}

	public void run() {
		popup.dismiss();
	}

}
