package com.cp.app.carpool.passenger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cp.app.cache.RemindOrderDao;

/**
 * Reloads OrderHistoryFragment's expired remind orders on a matching broadcast, hands them to the
 * adapter, refreshes the view and reports the new count to countListener.
 */
class CartUpdateReceiver extends BroadcastReceiver {
    final OrderHistoryFragment owner;

    CartUpdateReceiver(OrderHistoryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Acts only when _personl_view equals _item_isshow_cart_view and that key holds the int 2;
        // equals is called on the looked-up string, so a broadcast without these extras throws
        // NullPointerException.
        if (intent.getExtras().getString("_personl_view").equals("_item_isshow_cart_view")) {
            if (intent.getExtras().getInt("_item_isshow_cart_view") == 2) {
                owner.orders = RemindOrderDao.getInstance().getExpiredRemindOrders(owner.context);
                // 重新设置提醒数据
                ((OrderListAdapter2) owner.getAdapter()).setOrders(owner.orders);
                owner.refresh();
                // The null check guards only the count callback; setOrders has already received
                // the value.
                if (owner.countListener != null && owner.orders != null) {
                    owner.countListener.onThirdTabCountChanged(owner.orders.size());
                }
            }
        }
    }
}
