/*
 * Each timer run sends message code 1 to the activity's colorBlinkHandler.
 */
package com.cp.app.thr3.im.chat;

import java.util.TimerTask;

class MessageTickTask extends TimerTask {
	final ChattingActivity activity;

	MessageTickTask(ChattingActivity activity) {
		this.activity = activity;
	}
	public void run() {
		this.activity.colorBlinkHandler.sendEmptyMessage(1);
	}
}
