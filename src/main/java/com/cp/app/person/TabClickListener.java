/*
 * Tab click handler that moves the ViewPager to its fixed tab index and updates the tab strip via
 * showTab.
 */
package com.cp.app.person;

import android.view.View;

public class TabClickListener implements View.OnClickListener {

    private int tabIndex = 0;

    final MyPreferenceActivity activity;

    public TabClickListener(MyPreferenceActivity activity, int tabIndex) {
        this.activity = activity;
        this.tabIndex = tabIndex;
    }

    @Override
    public void onClick(View v) {
        activity.viewPager.setCurrentItem(tabIndex);
        activity.showTab(tabIndex);
    }
}
