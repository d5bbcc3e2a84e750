/*
 * Text watcher that keeps main.tv_moeny showing the same text as main.tv_count. Only
 * afterTextChanged acts: once each edit is done, it copies tv_count's current text across. The
 * before and during callbacks are empty.
 */
package com.cp.app.carpool.passenger;

import android.text.Editable;
import android.text.TextWatcher;

class AmountTextWatcher implements TextWatcher {
        /**
         * Activity whose two text views are read and written on each edit.
         */
        final OrderFormDetailMainActivity main;

    AmountTextWatcher(OrderFormDetailMainActivity orderformdetailmainactivity) {
        super();
        main = orderformdetailmainactivity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start,
                              int before, int count) {}
    @Override
    public void beforeTextChanged(CharSequence s,
                                  int start, int count, int after) {}
    @Override
    public void afterTextChanged(Editable s) {
        // Reads main.tv_count rather than the Editable passed in.
        main.tv_moeny.setText(main.tv_count.getText()
                .toString());
    }
    }
