/*
 * Caches a row's icon and title views so a recycled row is rebound without new view lookups.
 */
package com.cp.app.carpool.passenger;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 控件集合类
 * 
 */
class AddressViewHolder {
	ImageView icon;
	TextView title;
	final AddressListAdapter adapter;

	AddressViewHolder(AddressListAdapter adapter) {
		this.adapter = adapter;
	}
}
