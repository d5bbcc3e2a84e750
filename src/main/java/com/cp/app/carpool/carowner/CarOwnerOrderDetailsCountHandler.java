/*
 * Steps the detail screen's price field on the handler's thread: message 1 lowers it by one and
 * message 2 raises it by one.
 */
package com.cp.app.carpool.carowner;

import android.os.Handler;
import android.os.Message;

class CarOwnerOrderDetailsCountHandler extends Handler {
	final CarOwnerOrderDetailsActivity activity;

	CarOwnerOrderDetailsCountHandler(CarOwnerOrderDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		// An empty field counts as 1; non-numeric text throws NumberFormatException.
		Integer price = activity.priceInput.getText().toString().trim().isEmpty() ? 1
				: Integer.valueOf(activity.priceInput
						.getText().toString().trim());
		switch (msg.what) {
		case 1:
			if (price - 1 <= 0) {
				activity.priceInput.setText(String.valueOf(price));
			} else {
				activity.priceInput.setText(String.valueOf(price - 1));
			}

			break;
		case 2:
			// An increase stays below maxPrice: with maxPrice 10, 8 becomes 9 but 9 stays 9.
			if (price + 1 >= activity.maxPrice) {
			} else {
				activity.priceInput.setText(String.valueOf(price + 1));
			}
			break;

		}
	}

}
