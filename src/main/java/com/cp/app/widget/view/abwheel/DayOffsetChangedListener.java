/*
 * Resets the hour and minute wheels when the day wheel changes. Day row 0 limits them to the given
 * hour and minute onward, any other day opens 0–23 and 0–59, and both return to their first row.
 */
package com.cp.app.widget.view.abwheel;

/**
 * 今天只能选当前时刻以后的时分（其后的小时由 HourChangedListener 放开全部分钟）；明天、后天可选全天。
 */
class DayOffsetChangedListener implements OnWheelChangedListener {
	private final AbWheelView dayWheel;
	private final AbWheelView hourWheel;
	private final int hour;
	private final AbWheelView minuteWheel;
	private final int minute;

	DayOffsetChangedListener(AbWheelView dayWheel, AbWheelView hourWheel, int hour, AbWheelView minuteWheel, int minute) {
		this.dayWheel = dayWheel;
		this.hourWheel = hourWheel;
		this.hour = hour;
		this.minuteWheel = minuteWheel;
		this.minute = minute;
	}

	@Override
	public void onChanged(AbWheelView wheel, int oldValue, int newValue) {
		if (dayWheel.getCurrentItem() == 0) {
			hourWheel.setAdapter(new NumericWheelAdapter(hour, 23));
			minuteWheel.setAdapter(new NumericWheelAdapter(minute, 59));
		} else {
			hourWheel.setAdapter(new NumericWheelAdapter(0, 23));
			minuteWheel.setAdapter(new NumericWheelAdapter(0, 59));
		}
		// setAdapter does not notify anyone. setCurrentItem(0) notifies the hour wheel's listeners
		// only if that wheel was not already on row 0.
		hourWheel.setCurrentItem(0);
		minuteWheel.setCurrentItem(0);
	}
}
