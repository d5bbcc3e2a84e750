/*
 * Holds the name and amount text views of one extra-charge row so the adapter can rebind it.
 */
package com.cp.app.carpool.passenger;

import android.widget.TextView;

/**
 * 控件集合类
 * 
 */
class ExtraChargeViewHolder {
	TextView nameView;
	TextView amountView;
	final ExtraChargeAdapter adapter;

	ExtraChargeViewHolder(ExtraChargeAdapter adapter) {
		this.adapter = adapter;
	}
}
