/*
 * Toggles the chat overlay's background between the first two entries of activity.orderColors on
 * each message with what == 1, advancing the activity's countdownTicks.
 */
package com.cp.app.thr3.im.chat;

import android.os.Handler;
import android.os.Message;

class ColorBlinkHandler extends Handler {
	final ChattingActivity activity;
	ColorBlinkHandler(ChattingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.overlayLayout.setBackgroundColor(activity.orderColors[activity.countdownTicks++ % 2]);
			activity.overlayLayout.invalidate();
			break;
		default:
			break;
		}
	}
}
