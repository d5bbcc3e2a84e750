/*
 * Click listener that forwards any click to the detail activity's requestTurnAdd, whichever view
 * was clicked.
 */
package com.cp.app.carpool.carowner;

import android.view.View;

class CarOwnerOrderDetailsFirstClickListener implements View.OnClickListener {
    final CarOwnerOrderDetailsActivity activity;

    CarOwnerOrderDetailsFirstClickListener(CarOwnerOrderDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.requestTurnAdd();
    }

}
