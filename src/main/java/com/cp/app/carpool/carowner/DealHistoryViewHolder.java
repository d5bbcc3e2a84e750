/*
 * Holds the looked-up views of one deal-history row, so DealHistoryOrderAdapter can rebind a
 * recycled row without searching the layout again.
 */
package com.cp.app.carpool.carowner;

import android.widget.RelativeLayout;
import android.widget.TextView;

class DealHistoryViewHolder {
    RelativeLayout headLayout;
    TextView statusText;
    TextView titleText;
    TextView timeText;
    TextView fromText;
    TextView toText;
    TextView priceText;
    TextView payStatusText;

    final DealHistoryOrderAdapter adapter;

    DealHistoryViewHolder(DealHistoryOrderAdapter adapter) {
        this.adapter = adapter;
    }

}
