/*
 * Holds the two TextViews of a location row, stored in the row's tag by LocationAdapter.
 */
package com.cp.app.carpool.passenger;

import android.widget.TextView;

class LocationViewHolder {
    TextView addressText; //详细地址
    TextView nameText; //地址名称
}
