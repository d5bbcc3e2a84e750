package com.cp.app.carpool.passenger;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Clears SearchBusLineActivity's result list and refreshes its adapter when the input becomes
 * empty; non-empty text causes no action in this watcher.
 */
class BusLineSearchWatcher implements TextWatcher {
    final SearchBusLineActivity activity;

    BusLineSearchWatcher(SearchBusLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // 当输入框为空的时候，清空listView
        if (s.length() <= 0) {
            // The adapter shares this list, so notifyDataSetChanged after clear is what makes the
            // list view drop the old rows.
            activity.resultList.clear();
            activity.getListAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
