package com.cp.app.carpool.carowner;

/**
 * While isRunning is true, sends message 1 every 200 ms if isDecrease is set, otherwise message 2.
 * An interrupt only skips that tick.
 */
class CarOwnerOrderDetailsPollThread extends Thread {
	final CarOwnerOrderDetailsActivity activity;

	CarOwnerOrderDetailsPollThread(CarOwnerOrderDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		while (activity.isRunning) {
			try {
				Thread.sleep(200);
				if (!activity.isDecrease) {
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
