/*
 * Handles clicks on the list helper's refresh control by rerunning BaseListFragment.refresh,
 * including its cache check.
 */
package com.cp.app.base;

import android.view.View;

class FragmentRefreshClickListener implements View.OnClickListener{
    final BaseListFragment fragment;

    FragmentRefreshClickListener(BaseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.refresh();
    }
}
