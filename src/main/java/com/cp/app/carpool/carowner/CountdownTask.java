package com.cp.app.carpool.carowner;

import java.util.TimerTask;

/**
 * Runs on the timer thread and only posts to countdownHandler, so view updates happen on the handler's
 * thread.
 */
class CountdownTask extends TimerTask {
	final ListenToOrdersActivity activity;

	CountdownTask(ListenToOrdersActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.countdownHandler.sendEmptyMessage(1);
	}
}
