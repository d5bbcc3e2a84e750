/*
 * Closes the popup when a touch is released above the animated layout. On ACTION_UP it compares
 * the event's y, in content-view coordinates, with that layout's top, and calls
 * dismissWithAnimation if y is smaller. It returns true, so it consumes every event it receives.
 */
package com.cp.app.widget.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.cp.app.R;

class PopupTouchListener implements View.OnTouchListener {

	final ActionPopupWindow popup;
	private final Context context;

	PopupTouchListener(ActionPopupWindow actionPopupWindow, Context context) {
		this.popup = actionPopupWindow;
		this.context = context;
	}

	public boolean onTouch(View v, MotionEvent event) {
		int height = popup.contentView.findViewById(R.id.layout_animation)
				.getTop();
		int y = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (y < height) {
				popup.dismissWithAnimation(context);
			}
		}
		return true;
	}

}
