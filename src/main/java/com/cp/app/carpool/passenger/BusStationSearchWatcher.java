package com.cp.app.carpool.passenger;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps SearchBusStationActivity's suggestions in step with its input: empty text clears results,
 * and any other text runs requestSuggestions with the full searchInput text and the activity's
 * city.
 */
class BusStationSearchWatcher implements TextWatcher {
    final SearchBusStationActivity activity;

    BusStationSearchWatcher(SearchBusStationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A length can't be negative, so this branch means the box was just emptied.
        if (s.length() <= 0) {
            activity.results.clear();
            activity.getListAdapter().notifyDataSetChanged();
        }else {
            activity.requestSuggestions(activity.searchInput.getText().toString(), activity.city);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
