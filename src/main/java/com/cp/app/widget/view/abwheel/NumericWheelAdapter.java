/*
 * A WheelAdapter over a consecutive range of integers, with each row shown as decimal text.
 */
package com.cp.app.widget.view.abwheel;

/**
 * min 到 max（含）的整数，第 index 项显示 min + index。
 */
public class NumericWheelAdapter extends WheelAdapter {
	private final int minValue;
	private final int maxValue;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public int getItemsCount() {
		// Example: 15 to 23 gives 9 rows, where row 0 is "15" and row 8 is "23".
		return maxValue - minValue + 1;
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {
			return String.valueOf(minValue + index);
		}
		// Outside the range it returns null, and AbWheelView's onDraw skips null rows.
		return null;
	}

	@Override
	public int getMaximumLength() {
		// Character count of the longer bound, so 0 to 59 gives 2. AbWheelView.onMeasure uses this
		// to size its width.
		return Math.max(String.valueOf(maxValue).length(), String.valueOf(minValue).length());
	}
}
