/*
 * Re-requests the driver order counts with request code 2, which the fragment handles as
 * REQUEST_RECORD, when the broadcast names _item_isshow_cart_view and that int extra is 5 or 3.
 */
package com.cp.app.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cp.app.dto.carowner.ResponseGrabOrderNumDto;

/**
 * 刷新UI图标显示
 * 
 */
class RefreshReceiver extends BroadcastReceiver {
	final CarOwnerFragment owner;
	
	RefreshReceiver(CarOwnerFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts must carry extras with a "_personl_view" string.
		String showViewName = intent.getExtras().getString("_personl_view");
		
		if (showViewName.equals("_item_isshow_cart_view")) {
			int isShowCartView = intent.getExtras().getInt("_item_isshow_cart_view");
			if(isShowCartView == 5 || 
					isShowCartView == 3) {
				owner.requestGet(
						2, "carpool/driver/driverrecord", 
						owner.createDriverRecordMap(), ResponseGrabOrderNumDto.class);
			}
		}
	}
}
