/*
 * Closes CityViewActivity on click, only calling finish and setting no city result.
 */
package com.cp.app.widget.activity;

import android.view.View;

/**
 * 返回键：不选城市，直接关闭。
 */
class CityCloseClickListener implements View.OnClickListener {
	final CityViewActivity activity;

	CityCloseClickListener(CityViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
