/*
 * Click handler for SelectAddressActivity that ignores the click; it keeps a reference to the
 * activity but reads nothing from it.
 */
package com.cp.app.carpool.passenger;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {

    final SelectAddressActivity activity;

    NoOpClickListener(SelectAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

    }
}
