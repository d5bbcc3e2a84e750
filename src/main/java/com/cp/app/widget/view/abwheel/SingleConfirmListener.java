package com.cp.app.widget.view.abwheel;

import android.view.View;
import android.widget.TextView;

import com.cp.app.util.DialogHelper;

import java.util.List;

/**
 * 把滚轮当前项写到 target 并关闭对话框。
 */
class SingleConfirmListener implements View.OnClickListener {
	private final AbWheelView wheelView;
	private final List<String> values;
	private final TextView target;

	SingleConfirmListener(AbWheelView wheelView, List<String> values, TextView target) {
		this.wheelView = wheelView;
		this.values = values;
		this.target = target;
	}

	@Override
	public void onClick(View v) {
		DialogHelper.dismissDialog(v.getContext());
		target.setText(values.get(wheelView.getCurrentItem()));
	}
}
