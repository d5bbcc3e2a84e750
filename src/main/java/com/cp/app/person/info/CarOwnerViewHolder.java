/*
 * Caches the two TextViews of one car-owner row so CarOwnerAdapter can rebind a recycled row
 * without repeating findViewById.
 */
package com.cp.app.person.info;

import android.widget.TextView;

class CarOwnerViewHolder {

    final CarOwnerAdapter adapter;

    TextView modelText;
    TextView plateText;

    CarOwnerViewHolder(CarOwnerAdapter adapter) {
        this.adapter = adapter;
    }
}
