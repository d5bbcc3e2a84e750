/*
 * Click listener that forwards any click to the detail activity's requestTurnOrder, whichever view
 * was clicked.
 */
package com.cp.app.carpool.carowner;

import android.view.View;

class CarOwnerOrderDetailsSecondClickListener implements View.OnClickListener {
    final CarOwnerOrderDetailsActivity activity;

    CarOwnerOrderDetailsSecondClickListener(CarOwnerOrderDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.requestTurnOrder();
    }

}
