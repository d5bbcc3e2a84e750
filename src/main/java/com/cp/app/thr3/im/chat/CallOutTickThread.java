/*
 * While the activity's isRinging flag stays true, sends message 1 to its callTimerHandler about
 * once a second. An interrupt ends the loop.
 */
package com.cp.app.thr3.im.chat;

class CallOutTickThread extends Thread {
		final CallOutActivity activity;

		CallOutTickThread(CallOutActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			try {
				while (activity.isRinging) {
					activity.callTimerHandler
							.sendEmptyMessage(1);
					sleep(1000);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
