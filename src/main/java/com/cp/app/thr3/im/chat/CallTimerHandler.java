/*
 * Updates a call screen's duration label: on message code 1 it subtracts the activity's
 * callStartTime from the current time and writes the result as minutes:seconds.
 */
package com.cp.app.thr3.im.chat;

import android.os.Handler;
import android.os.Message;

class CallTimerHandler extends Handler {

    final CallInActivity callActivity;

	CallTimerHandler(CallInActivity callActivity) {
        this.callActivity = callActivity;
    }


	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			long elapsed = System.currentTimeMillis() - callActivity.callStartTime;
			// Both parts wrap at 60, so hours are dropped; e.g. 3,725,000 ms gives 62 % 60 = 02
			// minutes and 3725 % 60 = 05 seconds, shown as 02:05.
			CharSequence ts = String.format("%02d:%02d", (elapsed / 60000) % 60, (elapsed / 1000) % 60);
			callActivity.durationView.setText(ts);
			break;
		}
	}

}
