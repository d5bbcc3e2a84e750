/*
 * Broadcast receiver for NearbyFriendsListActivity that acts on extras whose "_personl_view" is
 * "_item_isshow_cart_view" with event code 4. It redraws the nearby list. When the broadcast's
 * "value" equals the activity's order id, it joins the activity's group, and GroupJoinCallback
 * opens the chat on success.
 */
package com.cp.app.carpool.passenger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.synelix.sdk.ECDevice;

class NearbyGroupJoinReceiver extends BroadcastReceiver {
        final NearbyFriendsListActivity activity;

        NearbyGroupJoinReceiver(NearbyFriendsListActivity activity) {
            super();
            this.activity = activity;
        }

        /**
         * 广播监听
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            // Null extras, another view name or any other code, such as the 1 handled by
            // OrderWaitListReceiver, are ignored.
            if (bundle != null && "_item_isshow_cart_view".equals(bundle.getString("_personl_view"))&&bundle.getInt("_item_isshow_cart_view")==4){
                String id = bundle.getString("value");
                activity.nearbyAdapter.refreshOnEvent(activity.orderId);//刷新页面
                if(id != null && id.equals(activity.orderId)){//如果要加入的群组就是当前订单的群组
                	ECDevice.getECGroupManager().joinGroup(activity.groupSign, "", new GroupJoinCallback(this));
                }
            }
        }

    }
