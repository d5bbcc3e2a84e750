package com.cp.app.widget.view.abwheel;

import android.view.View;
import android.widget.TextView;

import com.cp.app.util.DialogHelper;
import com.cp.app.util.TimeUtils;

/**
 * 时分选择确认：取滚轮上显示的时分。
 */
class TimeConfirmListener implements View.OnClickListener {
	private final AbWheelView hourWheel;
	private final AbWheelView minuteWheel;
	private final TextView target;

	TimeConfirmListener(AbWheelView hourWheel, AbWheelView minuteWheel, TextView target) {
		this.hourWheel = hourWheel;
		this.minuteWheel = minuteWheel;
		this.target = target;
	}

	@Override
	public void onClick(View v) {
		DialogHelper.dismissDialog(v.getContext());
		String hour = hourWheel.getAdapter().getItem(hourWheel.getCurrentItem());
		String minute = minuteWheel.getAdapter().getItem(minuteWheel.getCurrentItem());
		target.setText(TimeUtils.formatTimeParts(hour + ":" + minute));
	}
}
