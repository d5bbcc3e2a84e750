/*
 * A vertical picker that draws five rows of WheelAdapter text with the current item in the middle
 * between two divider lines, over a cyclic or clamped list. Touches go to a GestureDetector built
 * on a WheelGestureListener. An ACTION_UP the detector does not consume calls justify, which snaps
 * to the nearest row using the Scroller and message 1 on the WheelScrollHandler. The drawn
 * position is currentItem shifted by scrollingOffset pixels. Changes made through setCurrentItem
 * are reported to the changing listeners.
 */
package com.cp.app.widget.view.abwheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：显示5行，中间一行为当前项，上下拖动或甩动选择。
 */
public class AbWheelView extends View {
	/** 可见行数 */
	private static final int VISIBLE_ITEMS = 5;

	WheelAdapter adapter;
	/**
	 * Index into the adapter, kept within 0..count-1 by setAdapter and setCurrentItem.
	 */
	int currentItem = 0;
	boolean isCyclic = false;
	/** 当前项相对中间行的像素偏移 */
	int scrollingOffset;
	/**
	 * Set by startScrolling and cleared by finishScrolling.
	 */
	boolean isScrollingPerformed;
	Scroller scroller;
	/**
	 * justify resets this to 0 because each Scroller run it starts begins at 0.
	 */
	int lastScrollY;
	/**
	 * Carries messages 0 and 1, both cleared by clearMessages. justify posts 1 after starting the
	 * Scroller.
	 */
	Handler animationHandler = new WheelScrollHandler(this);

	private GestureDetector gestureDetector;
	private String label = "";
	private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public AbWheelView(Context context) {
		super(context);
		init(context);
	}

	public AbWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AbWheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		gestureDetector = new GestureDetector(context, new WheelGestureListener(this));
		// Long presses are not reported, so a slow press and drag is treated as scrolling.
		gestureDetector.setIsLongpressEnabled(false);
		scroller = new Scroller(context);
		valuePaint.setColor(Color.BLACK);
		valuePaint.setTextAlign(Paint.Align.CENTER);
		// Sizes are in pixels. With 35 px text a row is 56 px tall before layout (35 × 1.6).
		valuePaint.setTextSize(35);
		labelPaint.setColor(0x80000000);
		labelPaint.setTextSize(35);
		linePaint.setColor(0xFFCCCCCC);
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	/** 换数据时当前项保持在新数据范围内 */
	public void setAdapter(WheelAdapter adapter) {
		// Listeners are not told when the clamp moves currentItem. Example: current item 15 with
		// 10 new items becomes 9, and with no items it becomes 0.
		this.adapter = adapter;
		scrollingOffset = 0;
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (currentItem >= count) {
			currentItem = Math.max(0, count - 1);
		}
		requestLayout();
		invalidate();
	}

	public boolean isCyclic() {
		return isCyclic;
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** 越界的位置（如 indexOf 的 -1）循环时取模，否则落到首项或末项；只有位置改变时才通知监听者 */
	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (isCyclic) {
				// Examples with 24 items: cyclic -1 becomes 23 and 25 becomes 1. Non-cyclic -1
				// becomes 0 and 30 becomes 23.
				index = ((index % count) + count) % count;
			} else {
				index = index < 0 ? 0 : count - 1;
			}
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			// Resetting the offset centres the new item exactly. Listeners run after currentItem
			// is updated, so they can read the new value.
			scrollingOffset = 0;
			for (OnWheelChangedListener l : changingListeners) {
				l.onChanged(this, old, index);
			}
			invalidate();
		}
	}

	public void setLabel(String label) {
		this.label = label == null ? "" : label;
		invalidate();
	}

	public void setValueTextSize(int size) {
		valuePaint.setTextSize(size);
		requestLayout();
		invalidate();
	}

	public void setLabelTextSize(int size) {
		labelPaint.setTextSize(size);
		invalidate();
	}

	public void setLabelTextColor(int color) {
		labelPaint.setColor(color);
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void removeChangingListener(OnWheelChangedListener listener) {
		changingListeners.remove(listener);
	}

	int getItemHeight() {
		if (getHeight() > 0) {
			// After layout a row is one fifth of the height, at least 1 so doScroll never divides
			// by zero. Before layout it falls back to 1.6 times the text size.
			return Math.max(1, getHeight() / VISIBLE_ITEMS);
		}
		return (int) (valuePaint.getTextSize() * 1.6f);
	}

	/** 按像素滚动，跨过整行时移动当前项 */
	void doScroll(int delta) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		scrollingOffset += delta;
		int itemHeight = getItemHeight();
		// Integer division counts whole rows crossed, and a positive offset moves towards earlier
		// items. Example: row height 80, current item 5, offset 170 gives steps 2 and pos 3, and
		// the offset then becomes 170 - 160 = 10.
		int steps = scrollingOffset / itemHeight;
		int pos = currentItem - steps;
		int count = adapter.getItemsCount();
		if (isCyclic) {
			pos = ((pos % count) + count) % count;
		} else if (pos < 0) {
			// At the start of a non-cyclic list, only currentItem rows can be crossed. Example:
			// item 1 with offset 250 gives steps 3 and pos -2, clamped to steps 1 and pos 0,
			// leaving an offset of 170.
			steps = currentItem;
			pos = 0;
		} else if (pos >= count) {
			steps = currentItem - count + 1;
			pos = count - 1;
		}
		// setCurrentItem resets scrollingOffset, so the running offset is saved first and then
		// reduced by the rows crossed.
		int offset = scrollingOffset;
		if (pos != currentItem) {
			setCurrentItem(pos);
		}
		scrollingOffset = offset - steps * itemHeight;
		// A non-cyclic end keeps at most one row of overshoot, so the 170 from the example above
		// becomes 80.
		if (!isCyclic && ((pos == 0 && scrollingOffset > itemHeight) || (pos == count - 1 && scrollingOffset < -itemHeight))) {
			scrollingOffset = scrollingOffset > 0 ? itemHeight : -itemHeight;
		}
		invalidate();
	}

	/** 停下后对齐到最近的一行 */
	void justify() {
		if (adapter == null) {
			return;
		}
		lastScrollY = 0;
		int offset = scrollingOffset;
		int itemHeight = getItemHeight();
		// canMove tells whether a neighbouring item exists in the direction of the offset.
		boolean canMove = offset > 0 ? currentItem > 0 : currentItem < adapter.getItemsCount() - 1;
		// Example: row height 80, offset 50 and a movable direction give 50 > 40, so the offset
		// becomes -30. At item 0 in a non-cyclic list it stays 50, because there is no earlier
		// item.
		if ((isCyclic || canMove) && Math.abs(offset) > itemHeight / 2) {
			offset += offset < 0 ? itemHeight : -itemHeight;
		}
		if (Math.abs(offset) > 1) {
			// The Scroller covers the offset's distance in 300 ms, and message 1 is posted after
			// any pending messages are cleared.
			scroller.startScroll(0, 0, 0, offset, 300);
			setNextMessage(1);
		} else {
			// Within a pixel of a row there is nothing to animate, so the offset is simply
			// cleared.
			finishScrolling();
		}
	}

	void startScrolling() {
		isScrollingPerformed = true;
	}

	void finishScrolling() {
		isScrollingPerformed = false;
		scrollingOffset = 0;
		invalidate();
	}

	void clearMessages() {
		animationHandler.removeMessages(0);
		animationHandler.removeMessages(1);
	}

	void setNextMessage(int message) {
		clearMessages();
		animationHandler.sendEmptyMessage(message);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return true;
		}
		// Always returning true keeps the whole gesture coming to this view. With no adapter,
		// touches are swallowed without effect.
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			justify();
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width allows one text-size square per character of the longest value (at least 2, or 4
		// without an adapter) plus the label and padding. Example: 35 px text, 2 characters, no
		// label and no padding give 70 by 56 × 5 = 280.
		int maxLen = adapter == null ? 4 : Math.max(adapter.getMaximumLength(), 2);
		int width = (int) (valuePaint.getTextSize() * maxLen) + (int) labelPaint.measureText(label) + getPaddingLeft() + getPaddingRight();
		int height = (int) (valuePaint.getTextSize() * 1.6f) * VISIBLE_ITEMS;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int itemHeight = getItemHeight();
		int centerY = getHeight() / 2;
		int centerX = getWidth() / 2;
		canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
		int count = adapter.getItemsCount();
		// Ascent is negative and descent positive, so subtracting their mean places the text's
		// vertical middle on the row centre.
		float textOffset = (valuePaint.descent() + valuePaint.ascent()) / 2;
		// Rows run from -3 to 3, one beyond the visible five on each side, so rows sliding in
		// during a scroll are already drawn.
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			int index = currentItem + i;
			if (isCyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			float y = centerY + i * itemHeight + scrollingOffset - textOffset;
			// The middle row is drawn opaque and the others partly transparent.
			valuePaint.setAlpha(i == 0 ? 255 : 110);
			canvas.drawText(text, centerX, y, valuePaint);
			if (i == 0 && label.length() > 0) {
				// The label sits 6 px after the right edge of the centred value text, on the same
				// baseline.
				canvas.drawText(label, centerX + valuePaint.measureText(text) / 2 + 6, y, labelPaint);
			}
		}
	}
}
