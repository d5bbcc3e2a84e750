/*
 * Rebuilds the minute wheel when the hour wheel moves. On the first hour row, if the day is today
 * or there is no day wheel, minutes start at startMinute. Otherwise they start at 0.
 */
package com.cp.app.widget.view.abwheel;

/**
 * 起始小时（有日期滚轮时只在今天）只能选起始分钟以后；之后的小时可选整点起的全部分钟。
 */
class HourChangedListener implements OnWheelChangedListener {
	private final AbWheelView dayWheel;
	private final AbWheelView minuteWheel;
	private final int startMinute;

	HourChangedListener(AbWheelView dayWheel, AbWheelView minuteWheel, int startMinute) {
		this.dayWheel = dayWheel;
		this.minuteWheel = minuteWheel;
		this.startMinute = startMinute;
	}

	@Override
	public void onChanged(AbWheelView wheel, int oldValue, int newValue) {
		boolean today = dayWheel == null || dayWheel.getCurrentItem() == 0;
		// newValue 0 is the hour wheel's first row, which holds the start hour. The minute wheel
		// then returns to its first row.
		minuteWheel.setAdapter(new NumericWheelAdapter(today && newValue == 0 ? startMinute : 0, 59));
		minuteWheel.setCurrentItem(0);
	}
}
