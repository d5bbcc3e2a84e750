/*
 * Caches the looked-up views of one CarOwnerOrderAdapter row, including the status icon that takes
 * the click handler, so a recycled row is rebound without new lookups.
 */
package com.cp.app.carpool.carowner;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class OrderViewHolder2 {
    ImageView icon;
    TextView distanceText;
    TextView fromText;
    TextView toText;
    TextView timeText;
    TextView priceText;
    TextView totalDistanceText;

    ImageView statusIcon;
    ImageView typeIcon;
    View divider;

    final CarOwnerOrderAdapter adapter;

    OrderViewHolder2(CarOwnerOrderAdapter adapter) {
        this.adapter = adapter;
    }
}
