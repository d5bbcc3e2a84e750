/*
 * Refresh receiver for OrderWaitListFragment that acts on extras whose "_personl_view" is
 * "_item_isshow_cart_view" and whose event code is 1. It rereads finished remind orders from the
 * local store into the fragment, pushes them to the adapter, redraws, and reports the new count to
 * countCallback.
 */
package com.cp.app.carpool.passenger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cp.app.cache.RemindOrderDao;

class OrderWaitListReceiver extends BroadcastReceiver {
        final OrderWaitListFragment fragment;

        OrderWaitListReceiver(OrderWaitListFragment fragment) {
            super();
            this.fragment = fragment;
        }

        /**
         * 广播监听
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            // Null extras, another view name or another code (4 goes to NearbyGroupJoinReceiver)
            // do nothing here.
            if (bundle != null && "_item_isshow_cart_view".equals(bundle.getString("_personl_view"))&&bundle.getInt("_item_isshow_cart_view")==1){
                // Writes the fragment's shared orders field, the same one onListLoaded sets.
                fragment.orders = RemindOrderDao.getInstance().getFinishedRemindOrders(fragment.context);
                ((OrderListAdapter)fragment.getAdapter()).setOrders(fragment.orders);
                ((OrderListAdapter)fragment.getAdapter()).notifyDataSetChanged();
                if(fragment.countCallback != null && fragment.orders != null) {
                    fragment.countCallback.onSecondTabCountChanged(fragment.orders.size());
                }
            }
        }
    }
