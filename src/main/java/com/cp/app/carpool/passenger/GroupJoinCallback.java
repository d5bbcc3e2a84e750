/*
 * Callback for a group join started by NearbyGroupJoinReceiver. It logs both callbacks. When the
 * join result's error code is "000000", it opens ChattingActivity as a group chat for the joined
 * group, passing the order id of the receiver's activity.
 */
package com.cp.app.carpool.passenger;

import android.content.Intent;

import log.Logger;
import com.cp.app.thr3.im.chat.ChattingActivity;
import com.synelix.sdk.ECError;
import com.synelix.sdk.ECGroupManager;

class GroupJoinCallback implements ECGroupManager.OnJoinGroupListener {
        final NearbyGroupJoinReceiver receiver;

        GroupJoinCallback(NearbyGroupJoinReceiver receiver) {
            this.receiver = receiver;
        }

        @Override
        public void onComplete(ECError error) {
            Logger.info("加入群组出错:--->"+ error.errorMsg);
        }

        @Override
        public void onJoinGroupComplete(ECError error, String groupId) {
            Logger.info("加入群组完毕:--->"+ groupId);
            // Any other code only leaves the log line above, and no chat screen opens.
            if (!"000000".equals(error.errorCode)) {
                return;
            }
            Intent intent=new Intent(receiver.activity,ChattingActivity.class);
            intent.putExtra("color", "0");
            intent.putExtra("groupId", groupId);
            intent.putExtra("isGroup", true);
            intent.putExtra("orderid", receiver.activity.orderId);
            receiver.activity.startActivity(intent);
        }

    }
