/*
 * Builds a date-time string from the day offset and the shown hour and minute, passes it through
 * TimeUtils.formatTimeParts into the target view, and dismisses the dialog first.
 */
package com.cp.app.widget.view.abwheel;

import android.view.View;
import android.widget.TextView;

import com.cp.app.util.DialogHelper;
import com.cp.app.util.TimeUtils;

import java.util.Calendar;

/**
 * 今天/明天/后天 + 时分：写出 "yyyy-MM-dd HH:mm" 并关闭对话框。时分取滚轮上显示的值。
 */
class DayOffsetConfirmListener implements View.OnClickListener {
	private final AbWheelView dayWheel;
	private final AbWheelView hourWheel;
	private final AbWheelView minuteWheel;
	private final TextView target;

	DayOffsetConfirmListener(AbWheelView dayWheel, int hour, AbWheelView hourWheel, int minute, AbWheelView minuteWheel, TextView target) {
		this.dayWheel = dayWheel;
		this.hourWheel = hourWheel;
		this.minuteWheel = minuteWheel;
		this.target = target;
	}

	@Override
	public void onClick(View v) {
		DialogHelper.dismissDialog(v.getContext());
		Calendar day = Calendar.getInstance();
		// Calendar.add rolls over month and year ends, so an offset of 1 on a month's last day
		// gives the next month's first day.
		day.add(Calendar.DAY_OF_MONTH, dayWheel.getCurrentItem());
		// Reads the adapter's text rather than the index, because the hour and minute wheels may
		// start above 0. For example, an hour wheel starting at 15 and sitting on row 2 reads
		// "17".
		String hour = hourWheel.getAdapter().getItem(hourWheel.getCurrentItem());
		String minute = minuteWheel.getAdapter().getItem(minuteWheel.getCurrentItem());
		// Calendar.MONTH counts from 0, hence the +1. The parts are not zero-padded here, so an
		// hour reads like "9" and a minute like "5".
		target.setText(TimeUtils.formatTimeParts(day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-"
				+ day.get(Calendar.DAY_OF_MONTH) + " " + hour + ":" + minute));
	}
}
