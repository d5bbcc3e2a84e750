/*
 * Backs a grid of plate-prefix city labels with a fixed String array: the count is the array
 * length, each item is its string and each item id is its position. Rows reuse convertView and
 * only reset the item_title text.
 */
package com.cp.app.person.info;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cp.app.R;

/**
 * 热门城市（车牌简称）网格。
 */
class AreaAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	final MoreAreaActivity activity;
	private final String[] areas;

	AreaAdapter(Context context, MoreAreaActivity activity, String[] areas) {
		this.inflater = LayoutInflater.from(context);
		this.activity = activity;
		this.areas = areas;
	}

	@Override
	public int getCount() {
		return areas.length;
	}

	@Override
	public Object getItem(int position) {
		return areas[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with parent but not attached, so the grid's layout params apply while the
			// grid itself adds the view.
			convertView = inflater.inflate(R.layout.list_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.item_title)).setText(areas[position]);
		return convertView;
	}
}
