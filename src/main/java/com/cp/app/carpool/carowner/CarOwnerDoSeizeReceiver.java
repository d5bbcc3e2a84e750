/*
 * Listens for refresh broadcasts and tells CarOwnerDoSeizeActivity which order list to reload. It
 * acts only when the _personl_view extra is _item_isshow_cart_view and the _item_isshow_cart_view
 * int is 0; the value extra then picks the list.
 */
package com.cp.app.carpool.carowner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import log.Logger;

class CarOwnerDoSeizeReceiver extends BroadcastReceiver {
    final CarOwnerDoSeizeActivity activity;

    CarOwnerDoSeizeReceiver(CarOwnerDoSeizeActivity carownerdoseizeactivity) {
        super();

        activity = carownerdoseizeactivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getExtras().getString("_personl_view").equals("_item_isshow_cart_view") && intent.getExtras().getInt("_item_isshow_cart_view") == 0) {
        	Logger.debug((new StringBuilder()).append("收到刷新通知了!!!!!").append(intent.getExtras().getString("value")).toString());
            String s = intent.getExtras().getString("value");
            // A value of "20" reloads with 1 and "21" reloads with 2; any other value is logged
            // and ignored.
            if ("20".equals(s))
            {
               activity.refreshOrders(1);
            } else
            if ("21".equals(s))
                activity.refreshOrders(2);
        }
    }
}
