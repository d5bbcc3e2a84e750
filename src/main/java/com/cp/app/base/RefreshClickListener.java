/*
 * Handles clicks that rerun XListViewBaseActivity.refresh; it is the activity counterpart of
 * FragmentRefreshClickListener.
 */
package com.cp.app.base;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final XListViewBaseActivity activity;

    RefreshClickListener(XListViewBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.refresh();
    }
}
