package com.cp.app.carpool.passenger;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Drives live search for SearchAddressActivity: each edit either empties the result list or asks
 * the activity to search POIs in its current city using the whole input text.
 */
class AddressSearchWatcher implements TextWatcher {
    final SearchAddressActivity activity;

    AddressSearchWatcher(SearchAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        if (s.length() <= 0) {
            activity.resultList.clear();
            activity.getListAdapter().notifyDataSetChanged();
        }else {
            // Reads keywordInput rather than s, so this watcher must be attached to that field for
            // the two to agree; a search is sent on every change.
            activity.searchPoi(activity.keywordInput.getText().toString(), activity.city);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
