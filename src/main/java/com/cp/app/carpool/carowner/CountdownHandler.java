/*
 * Runs the order-listening countdown on the handler's thread. Each message with what 1 takes one
 * second off the "00:ss" text of countdownText. At zero it resets the clock and moves
 * ListenToOrdersActivity to its next cached order, showing and speaking it.
 */
package com.cp.app.carpool.carowner;

import android.os.Handler;
import android.os.Message;

import com.cp.app.util.ViewUtils;

class CountdownHandler extends Handler {
	final ListenToOrdersActivity activity;

	CountdownHandler(ListenToOrdersActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			// Parses everything after the colon, so "00:15" gives 15 and is written back as
			// "00:14"; values of 10 or less get a leading zero, so "00:10" becomes "00:09".
			Integer valueOf = Integer.valueOf(activity.countdownText.getText()
					.toString().substring(activity.countdownText.getText().toString()
					.indexOf(":")+1));
			String pvalueOf = "";
			if(valueOf>0){
				if(valueOf<=10){
					pvalueOf = "0"+(valueOf-1);
				}else{
					pvalueOf = String.valueOf(valueOf-1);
				}
				activity.countdownText.setText("00:"+pvalueOf);
			}else{
				activity.stopCountdown();
				activity.countdownText.setText("00:20");
				// currentIndex counts orders already shown: with orderCount 3 and currentIndex 2,
				// order 2 is shown and the index becomes 3, so the next zero shows the toast
				// instead.
				if(activity.currentIndex+1<=activity.orderCount){
					activity.synthesizer.cancel();
					activity.setOrderData(activity.orderList.get(activity.currentIndex));
					activity.synthesizer.speak(activity.content(activity.orderList.get(activity.currentIndex)));
					activity.currentIndex++;
				}else{
					ViewUtils.showToast("没有更多订单信息");
				}
			}
			break;
		default:
			break;
		}
	}
}
