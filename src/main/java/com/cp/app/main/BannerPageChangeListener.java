package com.cp.app.main;

import android.support.v4.view.dk;

/**
 * 轮播图的页面变化监听器
 * 
 * @see dk
 * @see com.cp.app.main.CarOwnerFragment#bannerPager
 */
public class BannerPageChangeListener implements dk {

	final CarOwnerFragment owner;
	public BannerPageChangeListener(CarOwnerFragment owner) {
		this.owner = owner;
	}

	@Override
	public void a(int arg0) {
		
	}

	@Override
	public void a(int position, float arg1, int arg2) {
		// Highlights the dot at position on every call. position must be below the dot count.
		owner.updateIndicator(position);
	}

	@Override
	public void b(int arg0) {
		
	}
}
