/*
 * Click listener that PassengerOrderAdapter2 sets on every row's photo, holding a reference to
 * that adapter.
 */
package com.cp.app.carpool.passenger;

import android.view.View;

class PhotoClickListener implements View.OnClickListener {
        final PassengerOrderAdapter2 adapter2;

    PhotoClickListener(PassengerOrderAdapter2 adapter) {
        super();
        adapter2 = adapter;
    }

    @Override
    public void onClick(View v) {
    }
    }
