/*
 * Scroller that stretches or shrinks every scroll's duration by a factor. startScroll multiplies
 * the requested duration and truncates the result: with factor 2.5, a 250 ms scroll lasts 625 ms.
 * The factor starts at 1, which leaves durations unchanged.
 */
package com.cp.app.widget.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Modified {@link Scroller} with the ability for scaling duration.
 *  
 */
public class ScaledScroller extends Scroller {

	final AutoScrollViewPager pager;

	private double scaleFactor = 1;
	
	public ScaledScroller(
			AutoScrollViewPager bannerViewPager, Context context) {
		super(context);
		this.pager = bannerViewPager;
	}
	
	public ScaledScroller(
			AutoScrollViewPager bannerViewPager, Context context,
			Interpolator interpolator) {
		super(context, interpolator);
		this.pager = bannerViewPager;
	}
	
	public void setScaleFactor(double scaleFactor) {
		this.scaleFactor = scaleFactor;
	}
	
	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, (int)(duration*scaleFactor));
	}

}
