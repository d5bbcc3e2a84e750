/*
 * Supplies the hot-city grid with one centred TextView per entry of the cities array, reusing the
 * row view the grid passes back.
 */
package com.cp.app.widget.activity;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * 热门城市网格：每格一个城市名。
 */
class CityGridAdapter extends BaseAdapter {
	private final Context context;
	final CityViewActivity activity;
	private final String[] cities;

	CityGridAdapter(Context context, CityViewActivity activity, String[] cities) {
		this.context = context;
		this.activity = activity;
		this.cities = cities;
	}

	@Override
	public int getCount() {
		return cities.length;
	}

	@Override
	public Object getItem(int position) {
		return cities[position];
	}

	@Override
	public long getItemId(int position) {
		// IDs are the positions themselves, so they identify a city only while the array stays
		// unchanged.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		TextView textView = (TextView) view;
		// A reused view already has its centring and 16 px top and bottom padding, so only a new
		// view gets them. Every view then gets the name at this position.
		if (textView == null) {
			textView = new TextView(context);
			textView.setGravity(Gravity.CENTER);
			textView.setPadding(0, 16, 0, 16);
		}
		textView.setText(cities[position]);
		return textView;
	}
}
