/*
 * Runs the auto-scroll loop for the pager. A message with what 0 scrolls one step and then has the
 * pager queue the next message after its interval. Other codes are ignored.
 */
package com.cp.app.widget.view;

import android.os.Handler;
import android.os.Message;

class AutoScrollHandler extends Handler {
	
	final AutoScrollViewPager pager;
	
	AutoScrollHandler(AutoScrollViewPager bannerViewPager) {
		this.pager = bannerViewPager;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			pager.scrollOnce();
			pager.sendScrollMessage(pager.interval);
			break;
		default:
			break;
		}

	}
}
