/*
 * Reloads the owning NotifyMessageList's messages from NotifyMessageDao when a broadcast carries
 * the expected view tag and code 7, and then pushes them to the adapter.
 */
package com.cp.app.widget.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cp.app.cache.NotifyMessageDao;

import java.util.ArrayList;

class MessageUpdateReceiver extends BroadcastReceiver {

    final NotifyMessageList list;
    
    MessageUpdateReceiver(NotifyMessageList list) {
        this.list = list;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent must carry extras with a non-null "_personl_view" string, or this line throws
        // NullPointerException.
        if (intent.getExtras().getString("_personl_view")
                .equals("_item_isshow_cart_view")) {
            if (intent.getExtras().getInt("_item_isshow_cart_view") == 7) {
                list.messages = NotifyMessageDao.getInstance()
                		.getSortedNotifyMessages(list);
                // 没有通知时 DAO 返回 null
                if (list.messages == null) {
                    list.messages = new ArrayList();
                }
                // setMessages also calls notifyDataSetChanged, so the list redraws with the
                // reloaded data.
                list.adapter.setMessages(list.messages);
            }
        }
    }
}
