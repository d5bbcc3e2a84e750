/*
 * Keeps MyPreferenceActivity's tabs and title in step with the ViewPager: each page selection
 * highlights the matching tab through showTab and then sets the title.
 */
package com.cp.app.person;

import android.support.v4.view.ViewPager;

import com.cp.app.R;

public class PageChangeListener implements ViewPager.OnPageChangeListener {

    final MyPreferenceActivity activity;

    public PageChangeListener(MyPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    // called with the newly selected page
    @Override
    public void onPageSelected(int position) {
        activity.showTab(position);

        // Page 0 gets the save_mode string as its title, and every other page gets the preference
        // title.
        if(position == 0){
            activity.titleText.setText(activity.getResources().getString(R.string.save_mode));
        } else {
            activity.titleText.setText(activity.getResources().getString(R.string.title_preference_activity));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
