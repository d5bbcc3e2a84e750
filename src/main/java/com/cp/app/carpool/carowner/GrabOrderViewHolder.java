package com.cp.app.carpool.carowner;

import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Caches a grab-order row's view lookups. It lives in the row view's tag and is reused when the
 * row is recycled.
 */
class GrabOrderViewHolder {
    RelativeLayout layout;
    TextView biztypeName;
    TextView sendTime;
    TextView usingTime;
    TextView locationFrom;
    TextView locationTo;
    TextView amount;
    TextView sendStatus;

    final CarOwnerGrabOrderAdapter adapter;

    GrabOrderViewHolder(CarOwnerGrabOrderAdapter adapter) {
        this.adapter = adapter;
    }
}
