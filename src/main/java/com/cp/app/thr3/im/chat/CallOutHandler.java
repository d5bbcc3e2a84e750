/*
 * Handles message 1 from the tick thread by showing the time since callStartTime as minutes and
 * seconds in durationView. Any other message is ignored.
 */
package com.cp.app.thr3.im.chat;

import android.os.Handler;
import android.os.Message;

class CallOutHandler extends Handler {
		final CallOutActivity activity;

		CallOutHandler(CallOutActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				long elapsed = System.currentTimeMillis() - this.activity.callStartTime;
				// Example: an elapsed time of 125000 ms gives 2 minutes and 5 seconds, shown as
				// 02:05. Whole hours are dropped by the % 60.
				CharSequence s = String.format("%02d:%02d",
						(elapsed / 60000) % 60, (elapsed / 1000) % 60);
				this.activity.durationView.setText(s);
				break;
			default:
				break;
			}
		}
	}
