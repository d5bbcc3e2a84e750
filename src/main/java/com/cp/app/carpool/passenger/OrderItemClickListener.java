/*
 * Click listener made for each bound order row; it keeps a reference to the OrderListAdapter that
 * created it.
 */
package com.cp.app.carpool.passenger;

import android.view.View;

class OrderItemClickListener implements android.view.View.OnClickListener {

	final OrderListAdapter adapter;

	OrderItemClickListener(OrderListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
	}
}
