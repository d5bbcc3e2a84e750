/*
 * A ViewPager that moves forward one page per interval, driven by message 0 of an
 * AutoScrollHandler, and wraps from the last page to the first. startAutoScroll and stopAutoScroll
 * set the autoScroll flag, which sendScrollMessage checks before scheduling anything. A touch
 * cancels the pending message, and its release schedules a fresh full interval. A ScaledScroller
 * swapped in by reflection drives the page animation.
 */
package com.cp.app.widget.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;

import java.lang.reflect.Field;

/**
 * 自动轮播的 ViewPager：每隔 interval 毫秒翻到下一页，最后一页之后回到第一页；手指按住时暂停。
 */
public class AutoScrollViewPager extends ViewPager {
	long interval = 3000;
	private boolean autoScroll = false;
	private final AutoScrollHandler handler = new AutoScrollHandler(this);

	public AutoScrollViewPager(Context context) {
		super(context);
		installScroller(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		installScroller(context);
	}

	/** 翻页动画用可调时长的 ScaledScroller（ViewPager 的私有字段，按名字替换） */
	private void installScroller(Context context) {
		try {
			// If a field lookup or the assignment fails, the error is only printed and the pager
			// keeps its own scroller.
			Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
			scrollerField.setAccessible(true);
			Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
			interpolatorField.setAccessible(true);
			scrollerField.set(this, new ScaledScroller(this, context, (Interpolator) interpolatorField.get(null)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void startAutoScroll() {
		autoScroll = true;
		sendScrollMessage(interval);
	}

	public void stopAutoScroll() {
		autoScroll = false;
		handler.removeMessages(0);
	}

	void sendScrollMessage(long delayTimeInMills) {
		// Clearing first keeps at most one scroll message pending. Nothing is queued while
		// autoScroll is false.
		handler.removeMessages(0);
		if (autoScroll) {
			handler.sendEmptyMessageDelayed(0, delayTimeInMills);
		}
	}

	void scrollOnce() {
		PagerAdapter adapter = getAdapter();
		if (adapter == null || adapter.getCount() <= 1) {
			return;
		}
		int next = getCurrentItem() + 1;
		// Example with 3 pages: from page 2 the next index is 3, which is not below the count, so
		// it wraps to page 0. With 0 or 1 pages nothing moves.
		setCurrentItem(next >= adapter.getCount() ? 0 : next, true);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (autoScroll) {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				// A finger held down removes the pending step. Up or cancel restarts the full
				// interval, not the time that was left.
				handler.removeMessages(0);
			} else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
				sendScrollMessage(interval);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Drops any pending step so none arrives after the view leaves its window. The autoScroll
		// flag stays set.
		handler.removeMessages(0);
		super.onDetachedFromWindow();
	}
}
