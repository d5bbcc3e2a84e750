/*
 * Turns a tap on the hot-city grid into a returned result by looking up the tapped position in
 * CityViewActivity.CITY_NAMES.
 */
package com.cp.app.widget.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点热门城市：把该城市作为结果返回。
 */
class CityItemClickListener implements AdapterView.OnItemClickListener {
	final CityViewActivity activity;

	CityItemClickListener(CityViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes CITY_NAMES directly, so the grid must list that array in the same
		// order for the tapped name to come back.
		activity.returnSelectedCity(CityViewActivity.CITY_NAMES[position]);
	}
}
