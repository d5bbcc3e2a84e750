/*
 * Click listener that forwards every click to the owning OrderFormDetailMainActivity's
 * payExtraCharge method, keeping no state besides that activity.
 */
package com.cp.app.carpool.passenger;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
        final OrderFormDetailMainActivity main;

    ActionClickListener(OrderFormDetailMainActivity orderformdetailmainactivity) {
        super();
        main = orderformdetailmainactivity;
    }

    @Override
    public void onClick(View v) {
        main.payExtraCharge();
    }
    }
