/*
 * Steps the publish screen's price text on the handler's thread. Message 1 lowers it by one down
 * to a floor of 1, and message 2 raises it by one with no upper bound.
 */
package com.cp.app.carpool.carowner;

import android.os.Handler;
import android.os.Message;

class CarOwnerPublishAddCountHandler extends Handler {
	final CarOwnerPublishAddActivity activity;

	CarOwnerPublishAddCountHandler(CarOwnerPublishAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		Integer price;
		switch (msg.what) {
			case 1:
				// Empty or non-numeric text throws NumberFormatException here and in the increase
				// case.
				price = Integer.valueOf(activity.priceText.getText().toString().trim());
				if (price - 1 <= 0) {
					activity.priceText.setText(String.valueOf(price));
				} else {
					activity.priceText.setText(String.valueOf(price - 1));
				}

				break;
			case 2:
				price = Integer.valueOf(activity.priceText.getText()
                        .toString().trim());
				activity.priceText.setText(String.valueOf(price + 1));
				break;

		}
	}

}
