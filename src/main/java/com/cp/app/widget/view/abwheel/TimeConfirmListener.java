package com.cp.app.widget.view.abwheel;

import android.view.View;
import android.widget.TextView;

import com.cp.app.util.DialogHelper;
import com.cp.app.util.TimeUtils;

/**
 * 时分选择确认：滚轮从 startHour/startMinute 开始，所以值 = 起始值 + 位置。
 */
class TimeConfirmListener implements View.OnClickListener {
	private final int startHour;
	private final AbWheelView hourWheel;
	private final int startMinute;
	private final AbWheelView minuteWheel;
	private final TextView target;

	TimeConfirmListener(int startHour, AbWheelView hourWheel, int startMinute, AbWheelView minuteWheel, TextView target) {
		this.startHour = startHour;
		this.hourWheel = hourWheel;
		this.startMinute = startMinute;
		this.minuteWheel = minuteWheel;
		this.target = target;
	}

	@Override
	public void onClick(View v) {
		DialogHelper.dismissDialog(v.getContext());
		int hour = startHour + hourWheel.getCurrentItem();
		int minute = startMinute + minuteWheel.getCurrentItem();
		target.setText(TimeUtils.formatTimeParts(hour + ":" + minute));
	}
}
