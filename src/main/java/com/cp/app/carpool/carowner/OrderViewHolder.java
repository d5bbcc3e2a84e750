/*
 * Holds the five text views of one PublishTripRouteAdapter row, so each row's fields are found
 * once and reused.
 */
package com.cp.app.carpool.carowner;

import android.widget.TextView;

class OrderViewHolder {
	final PublishTripRouteAdapter parent;

	TextView routeView;

	TextView timeView;

	TextView statusView;

	TextView titleView;

	TextView priceView;

	OrderViewHolder(PublishTripRouteAdapter publishtriprouteadapter) {
		super();
		parent = publishtriprouteadapter;
	}
}
