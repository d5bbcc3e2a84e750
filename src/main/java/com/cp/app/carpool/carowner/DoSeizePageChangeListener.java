/*
 * Passes each ViewPager page selection to CarOwnerDoSeizeActivity.selectTab, so the activity's tab
 * state follows swipes. Scroll callbacks are ignored.
 */
package com.cp.app.carpool.carowner;

import android.support.v4.view.ViewPager;

class DoSeizePageChangeListener implements ViewPager.OnPageChangeListener {
    final CarOwnerDoSeizeActivity activity;

    DoSeizePageChangeListener(CarOwnerDoSeizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int state) {
        this.activity.selectTab(state);
    }

    @Override
    public void onPageScrolled(int whichTab, float positionOffset,
                  int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
