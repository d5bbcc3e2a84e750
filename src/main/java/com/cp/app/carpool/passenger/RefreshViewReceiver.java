/*
 * Receives the fragment's refresh broadcast; when the extras name the cart-view item with code 3,
 * it asks the fragment to reload the counters.
 */
package com.cp.app.carpool.passenger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

class RefreshViewReceiver extends BroadcastReceiver {

	final PassengerRecordFragment fragment;

	RefreshViewReceiver(PassengerRecordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		String item = extras.getString("_personl_view");

		if ((item.equals("_item_isshow_cart_view"))) {
			int code = extras.getInt("_item_isshow_cart_view");
			// Any other code for that item is ignored.
			if (code == 3) {
				fragment.reloadRecords();
			}

		}

	}
};
