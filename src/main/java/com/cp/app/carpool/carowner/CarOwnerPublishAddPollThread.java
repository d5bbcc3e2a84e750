/*
 * Repeats a price step every 200 ms while activity.repeating is true, posting message 2 to raise
 * or 1 to lower according to activity.decreasing.
 */
package com.cp.app.carpool.carowner;

class CarOwnerPublishAddPollThread extends Thread {
	final CarOwnerPublishAddActivity activity;

	CarOwnerPublishAddPollThread(CarOwnerPublishAddActivity activity) {
		this.activity = activity;
	}


	@Override
	public void run() {
		while (activity.repeating) {
			try {
				// An interrupt only skips one tick; the loop ends only once repeating becomes
				// false.
				Thread.sleep(200);
				if (!activity.decreasing) {
					activity.countHandler.sendEmptyMessage(2);
				} else {
					activity.countHandler.sendEmptyMessage(1);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			super.run();
		}
	}
}
