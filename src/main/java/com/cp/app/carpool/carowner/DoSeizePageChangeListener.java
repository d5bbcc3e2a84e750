package com.cp.app.carpool.carowner;

import android.support.v4.view.dk;

class DoSeizePageChangeListener implements dk {
    final CarOwnerDoSeizeActivity activity;

    DoSeizePageChangeListener(CarOwnerDoSeizeActivity activity) {
        this.activity = activity;
    }

    /**
     * Forwards this callback's int to selectTab on the activity. The other two callbacks do
     * nothing.
     */
    @Override
    public void a(int state) {
        this.activity.selectTab(state);
    }

    @Override
    public void a(int whichTab, float positionOffset,
                  int positionOffsetPixels) {
    }

    @Override
    public void b(int state) {
    }
}
