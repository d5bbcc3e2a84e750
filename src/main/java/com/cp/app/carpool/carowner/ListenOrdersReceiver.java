/*
 * Handles refresh broadcasts for ListenToOrdersActivity. When the _item_isshow_cart_view code is
 * 8, it reloads the cached orders for the activity's carpoolTypeStr and updates orderCount. It
 * then shows the bottom layout and hides the side text. Other codes and views are ignored.
 */
package com.cp.app.carpool.carowner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.cp.app.cache.ListenToOrderCache;

class ListenOrdersReceiver extends BroadcastReceiver {
	final ListenToOrdersActivity activity;

	ListenOrdersReceiver(ListenToOrdersActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getExtras().getString("_personl_view")
				.equals("_item_isshow_cart_view")) {
			int resultCode = intent.getExtras().getInt(
					"_item_isshow_cart_view");
			resultCode = intent.getExtras().getInt(
					"_item_isshow_cart_view");

			if (resultCode == 8) {
				activity.orderList = ListenToOrderCache.getInstance()
						.findListenToOrdersByBizType(activity,
								activity.carpoolTypeStr);
				if(activity.orderList!=null&&activity.orderList.size()>0){
					activity.orderCount = activity.orderList.size();
					activity.bottomLayout.setVisibility(View.VISIBLE);
					activity.sideText.setVisibility(View.GONE);
					// Only the first order of a freshly filled list is shown and spoken here, and
					// only when exactly one order exists and currentIndex is still 1; later orders
					// are reached through CountdownHandler as each countdown ends.
					if(activity.orderCount==1&&activity.currentIndex==1){
						activity.setOrderData(activity.orderList.get(activity.orderCount-1));
						activity.synthesizer.speak(activity.content(activity.orderList.get(activity.orderCount-1)));
					}
				}
			}

		}

	}
}
