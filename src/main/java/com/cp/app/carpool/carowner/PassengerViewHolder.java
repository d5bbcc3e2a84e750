/*
 * Caches the six views of one passenger row, so CarOwnerPassengerAdapter can reuse them through
 * the row's tag instead of looking them up again.
 */
package com.cp.app.carpool.carowner;

import android.widget.ImageView;
import android.widget.TextView;

class PassengerViewHolder {
	final CarOwnerPassengerAdapter outer;

	PassengerViewHolder(CarOwnerPassengerAdapter outer) {
		this.outer = outer;
	}

	ImageView photo;
	TextView departure;
	TextView destination;
	TextView price;
	TextView payStatus;
	TextView nickname;
}
