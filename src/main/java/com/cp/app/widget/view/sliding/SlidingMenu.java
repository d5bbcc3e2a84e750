package com.cp.app.widget.view.sliding;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 侧滑菜单：菜单在后层，内容在前层；打开时内容右移到只露出 behindOffset 宽，关闭时归位。
 * attachToActivity 把活动的内容视图搬进前层，setMenu 把菜单布局放进后层。
 */
public class SlidingMenu extends FrameLayout {
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;
	public static final int SLIDING_WINDOW = 0;
	public static final int SLIDING_CONTENT = 1;

	private final FrameLayout behindView;
	private final FrameLayout aboveView;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private Drawable shadowDrawable;
	private int shadowWidth;
	private int behindOffset;
	private float fadeDegree;
	private boolean menuOpen = false;
	private final int touchSlop;
	private float downX;
	private float downY;

	public SlidingMenu(Context context) {
		super(context);
		behindView = new FrameLayout(context);
		aboveView = new FrameLayout(context);
		behindView.setVisibility(View.INVISIBLE);
		addView(behindView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(aboveView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setWillNotDraw(false);
	}

	public void setTouchModeAbove(int mode) {
		touchModeAbove = mode;
	}

	public void setShadowDrawable(int resId) {
		shadowDrawable = getContext().getResources().getDrawable(resId);
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getContext().getResources().getDimensionPixelSize(resId);
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getContext().getResources().getDimensionPixelSize(resId);
	}

	/** 关闭状态下菜单层的变暗程度（0 不变暗） */
	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	/** 把活动的内容视图（SLIDING_CONTENT）移到前层，自身接到活动的内容区 */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		while (content.getChildCount() > 0) {
			View child = content.getChildAt(0);
			content.removeViewAt(0);
			aboveView.addView(child);
		}
		content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int layoutId) {
		behindView.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutId, behindView, true);
	}

	public boolean isMenuOpen() {
		return menuOpen;
	}

	public void openMenu() {
		menuOpen = true;
		behindView.setVisibility(View.VISIBLE);
		behindView.setAlpha(1f);
		aboveView.setTranslationX(Math.max(0, getWidth() - behindOffset));
		invalidate();
	}

	public void closeMenu() {
		menuOpen = false;
		aboveView.setTranslationX(0);
		behindView.setAlpha(1f - fadeDegree);
		behindView.setVisibility(View.INVISIBLE);
		invalidate();
	}

	public void toggle() {
		if (menuOpen) {
			closeMenu();
		} else {
			openMenu();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (menuOpen) {
			aboveView.setTranslationX(Math.max(0, getWidth() - behindOffset));
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (menuOpen && shadowDrawable != null && shadowWidth > 0) {
			int left = (int) aboveView.getTranslationX() - shadowWidth;
			shadowDrawable.setBounds(left, 0, left + shadowWidth, getHeight());
			shadowDrawable.draw(canvas);
		}
	}

	/** 打开时点到内容区就关闭；关闭时按触摸模式识别向右滑动 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			return menuOpen && downX >= aboveView.getTranslationX();
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			float dy = ev.getY() - downY;
			if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
				if (menuOpen) {
					return dx < 0;
				}
				return dx > 0 && (touchModeAbove == TOUCHMODE_FULLSCREEN
						|| (touchModeAbove == TOUCHMODE_MARGIN && downX < getWidth() / 10));
			}
			return false;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			return true;
		}
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			float dx = ev.getX() - downX;
			if (menuOpen && (dx < -touchSlop || Math.abs(dx) <= touchSlop)) {
				closeMenu();
			} else if (!menuOpen && dx > touchSlop && (touchModeAbove == TOUCHMODE_FULLSCREEN
					|| (touchModeAbove == TOUCHMODE_MARGIN && downX < getWidth() / 10))) {
				openMenu();
			}
		}
		return true;
	}
}
