/*
 * Reads the selected entry from the wheel, shows it in the target view, updates the state icon,
 * saves it with AppPrefs.setUserState and dismisses the dialog.
 */
package com.cp.app.widget.view.abwheel;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cp.app.R;
import com.cp.app.util.AppPrefs;
import com.cp.app.util.DialogHelper;

import java.util.List;

/**
 * 确认接单状态：显示所选文字和对应图标，保存到 AppPrefs 并关闭对话框。
 */
class ListConfirmListener implements View.OnClickListener {
	private final AbWheelView wheelView;
	private final List<String> values;
	private final TextView target;
	private final Context context;
	private final ImageView iconView;

	ListConfirmListener(AbWheelView wheelView, List<String> values, TextView target, Context context, ImageView iconView) {
		this.wheelView = wheelView;
		this.values = values;
		this.target = target;
		this.context = context;
		this.iconView = iconView;
	}

	@Override
	public void onClick(View v) {
		// values must be the same list the wheel shows, because the current row indexes it
		// directly.
		String state = values.get(wheelView.getCurrentItem());
		target.setText(state);
		// Only these two texts change the icon. Any other value leaves the previous icon in place.
		if (state.equals("免打扰")) {
			iconView.setImageResource(R.drawable.passenger_state_flag_disturb);
		} else if (state.equals("接单")) {
			iconView.setImageResource(R.drawable.passenger_state_flag_ordering);
		}
		AppPrefs.setUserState(context, state);
		DialogHelper.dismissDialog(v.getContext());
	}
}
