/*
 * Holds the views of one passenger order row together with the adapter that built it, so a
 * recycled row reuses the same lookups. Only the adapter reference is set here; every view field
 * stays null until assigned.
 */
package com.cp.app.carpool.passenger;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Views of one list_item_order_passenger_normal row (PassengerOrderAdapter2), stored as the
 * row's tag.
 */
class ViewHolder {
	final PassengerOrderAdapter2 adapter;
	ImageView photoView;
	ImageView checkView;
	ImageView sexView;
	Button inviteButton;
	Button cancelButton;
	Button rejectButton;
	TextView nameView;
	TextView constellationView;
	TextView emotionView;
	TextView occupationView;
	TextView stationView;
	TextView amountView;
	TextView fromView;
	TextView toView;
	TextView timeView;
	TextView distanceView;
	TextView statusView;
	TextView ageView;
	TextView hintView;
	RelativeLayout statusLayout;

	ViewHolder(PassengerOrderAdapter2 adapter) {
		this.adapter = adapter;
	}
}
