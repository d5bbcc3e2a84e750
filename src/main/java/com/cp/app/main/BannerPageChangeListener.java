package com.cp.app.main;

import android.support.v4.view.ViewPager;

/**
 * 轮播图的页面变化监听器
 * 
 * @see ViewPager.OnPageChangeListener
 * @see com.cp.app.main.CarOwnerFragment#bannerPager
 */
public class BannerPageChangeListener implements ViewPager.OnPageChangeListener {

	final CarOwnerFragment owner;
	public BannerPageChangeListener(CarOwnerFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onPageSelected(int arg0) {
		// Highlights the dot for the newly selected page. arg0 must be below the dot count.
		owner.updateIndicator(arg0);
		
	}

	@Override
	public void onPageScrolled(int position, float arg1, int arg2) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}
}
