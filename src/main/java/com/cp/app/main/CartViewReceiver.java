/*
 * Handles broadcasts whose "_personl_view" extra equals "_item_isshow_cart_view", choosing the
 * action from the int extra under that same key. Code 5 shows the new-version badge and 6 hides
 * it. Code 10 shows the fragment container, and 11 lights a badge on the car-owner fragment. Any
 * other code does nothing.
 */
package com.cp.app.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import log.Logger;

class CartViewReceiver extends BroadcastReceiver
{
	final MainActivity activity;

	CartViewReceiver( MainActivity activity )
	{
		this.activity = activity;
	}

	@Override
	public void onReceive( Context context, Intent intent )
	{
		if( intent.getExtras( ).getString( "_personl_view" ).equals( "_item_isshow_cart_view" ) )
		{
			if( intent.getExtras( ).getInt( "_item_isshow_cart_view" ) == 5 )
			{
				activity.newVersionBadge.setVisibility( View.VISIBLE );//更新
			}
			else if( intent.getExtras( ).getInt( "_item_isshow_cart_view" ) == 6 )
			{
				activity.newVersionBadge.setVisibility( View.GONE );//更新
			}
			else if(intent.getExtras().getInt("_item_isshow_cart_view")==10)
			{
				activity.showFragmentContainer();
			}
			else if(intent.getExtras().getInt("_item_isshow_cart_view")==11)
			{
				Logger.debug("收到刷新通知了!!!!!"+intent.getExtras().getString("value"));
				// "value" must parse as a decimal integer. For example "7" goes to showBadge2,
				// like 2, 5 and 6, while 4 and 8 both go to showBadge4. Values outside 1 to 8
				// change nothing, and every case is skipped while carOwnerFragment is null.
				switch (Integer.parseInt(intent.getExtras().getString("value")))
				{
					case 1:
					{
						if(activity.carOwnerFragment!=null)
						{
							activity.carOwnerFragment.showBadge1();
						}
						break;
					}
					case 2:
					case 5:
					case 6:
					case 7:
					{
						if(activity.carOwnerFragment!=null)
						{
							activity.carOwnerFragment.showBadge2();
						}
						break;
					}
					case 3:
					{
						if(activity.carOwnerFragment!=null)
						{
							activity.carOwnerFragment.showBadge3();
						}
						break;
					}
					case 4:
					case 8:
					{
						if(activity.carOwnerFragment!=null)
						{
							activity.carOwnerFragment.showBadge4();
						}
						break;
					}
				}
			}
		}
	}
}
