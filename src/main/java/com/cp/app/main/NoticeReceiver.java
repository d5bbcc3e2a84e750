/*
 * Copies order counts from broadcasts into the tab that is showing. "carownernum" passes the
 * "nums" array to CarOwnerFragment.setOrderCounts. "passengernum" updates PassengerRecordFragment,
 * setting either one count chosen by "index" or all of them from "nums". Every update applies only
 * when the activity's currentFragment equals the matching fragment, so counts that arrive while
 * another tab is shown are dropped.
 */
package com.cp.app.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cp.app.carpool.passenger.PassengerRecordFragment;

class NoticeReceiver extends BroadcastReceiver
{
	final MainActivity activity;

	NoticeReceiver( MainActivity activity )
	{
		this.activity = activity;
	}

	@Override
	public void onReceive( Context context, Intent intent )
	{
		if( intent.getAction( ).equals( "com.kapuapp.notice.carownernum" ) )
		{
			String[] nums = intent.getExtras( ).getStringArray( "nums" );
			// The equality check comes before the cast, so currentFragment is cast only when it is
			// carOwnerFragment.
			if( activity.currentFragment.equals( activity.carOwnerFragment ) )
			{
				( ( CarOwnerFragment ) ( activity.currentFragment ) ).setOrderCounts( nums );
			}
		}
		else if( intent.getAction( ).equals( "com.kapuapp.notice.passengernum" ) )
		{
			// A present "index" selects single-count mode. For example, index "1" with num "3"
			// calls setNum2("3"). Index values other than "0", "1" and "2" are ignored.
			if( intent.getExtras( ).getString( "index" ) != null )
			{
				String index = intent.getExtras( ).getString( "index" );
				String num = intent.getExtras( ).getString( "num" );
				switch( index )
				{
					case "0":
						if( activity.currentFragment.equals( activity.carpoolFragment ) )
						{
							( ( PassengerRecordFragment ) ( activity.currentFragment ) ).setNum1( num );
						}
						break;
					case "1":
						if( activity.currentFragment.equals( activity.carpoolFragment ) )
						{
							( ( PassengerRecordFragment ) ( activity.currentFragment ) ).setNum2( num );
						}
						break;
					case "2":
						if( activity.currentFragment.equals( activity.carpoolFragment ) )
						{
							( ( PassengerRecordFragment ) ( activity.currentFragment ) ).setNum3( num );
						}
						break;
				}
			}
			else
			{
				String[] nums = intent.getExtras( ).getStringArray( "nums" );
				if( activity.currentFragment.equals( activity.carpoolFragment ) )
				{
					( ( PassengerRecordFragment ) ( activity.currentFragment ) ).setNumbers( nums );
				}
			}

		}
	}
}
