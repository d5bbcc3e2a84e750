/*
 * Passes the clicked grid item, read back through the adapter as a String, to
 * MoreAreaActivity.finishWithCity.
 */
package com.cp.app.person.info;

import android.view.View;
import android.widget.AdapterView;

/**
 * 热门城市点击：返回所选的车牌简称。
 */
class AreaItemClickListener implements AdapterView.OnItemClickListener {

	final MoreAreaActivity activity;

	AreaItemClickListener(MoreAreaActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// getItemAtPosition returns AreaAdapter.getItem, which is areas[position], so the String
		// cast holds for that adapter.
		activity.finishWithCity((String) parent.getItemAtPosition(position));
	}
}
