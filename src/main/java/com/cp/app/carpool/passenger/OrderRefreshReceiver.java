/*
 * Refreshes OrderListFragment's list when a broadcast carries "_personl_view" equal to
 * "_item_isshow_cart_view" and an int flag of 0 under that same key. It rereads the active remind
 * orders, writes them into the fragment's cachedOrders field, hands them to the fragment's adapter
 * and reports the new count to the fragment's listener.
 */
package com.cp.app.carpool.passenger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cp.app.cache.RemindOrderDao;

class OrderRefreshReceiver extends BroadcastReceiver {
	final OrderListFragment fragment;

	OrderRefreshReceiver(OrderListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		// The broadcast must carry extras with this string, because both are dereferenced without
		// null checks.
		String personalView = extras.getString("_personl_view");

		if (personalView.equals("_item_isshow_cart_view")) {
			// Bundle.getInt returns 0 for a missing key, so a broadcast without this flag also
			// triggers the refresh.
			int cartViewFlag = extras.getInt("_item_isshow_cart_view");
			if (cartViewFlag == 0) {

				// 刷新订单
				fragment.cachedOrders = RemindOrderDao.getInstance()
						.getActiveRemindOrders(fragment.context);
				((PassengerOrderAdapter) fragment.getAdapter())
						.setOrders(fragment.cachedOrders);
				((PassengerOrderAdapter) fragment.getAdapter())
						.notifyDataSetChanged();

				if (fragment.listener != null && fragment.cachedOrders != null) {
					fragment.listener.onFirstTabCountChanged(fragment.cachedOrders
							.size());
				}
			}
		}
	}

}
