/*
 * Holds the looked-up views of one wait-list row, so WaitListOrderAdapter can rebind a recycled
 * row without searching its layout again.
 */
package com.cp.app.carpool.carowner;

import android.widget.RelativeLayout;
import android.widget.TextView;

class WaitListViewHolder {
    RelativeLayout headLayout;
    TextView statusText;
    TextView titleText;
    TextView timeText;
    TextView fromText;
    TextView toText;
    TextView priceText;
    TextView payStatusText;

    final WaitListOrderAdapter adapter;

    WaitListViewHolder(WaitListOrderAdapter adapter) {
        this.adapter = adapter;
    }

}
