/*
 * Broadcasts the action refresh_view_ with category CATEGORY_EMBED, carrying num under
 * _item_isshow_cart_view and name under value; a receiver's filter must match both the action and
 * the category.
 */
package com.cp.app.util;

import android.content.Context;
import android.content.Intent;

public class RefreshViewBroadcaster {
	public static void sendRefreshBroadcast(Context context, int num, String name){
		//发送刷新视图的广播
		Intent intent = new Intent();
		intent.setAction("refresh_view_");
		intent.addCategory(Intent.CATEGORY_EMBED);
		intent.putExtra("_personl_view", "_item_isshow_cart_view");
		intent.putExtra("_item_isshow_cart_view",num);
		intent.putExtra("value", name);
		context.sendBroadcast(intent);
	}
}
