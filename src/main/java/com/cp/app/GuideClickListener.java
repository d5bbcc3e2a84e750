/*
 * Handles a tap on the last guide page: a start that found a network connection continues to
 * autoLogin, and an offline one opens MainActivity and finishes the launch activity.
 */
package com.cp.app;

import android.content.Intent;
import android.view.View;

import com.cp.app.main.MainActivity;

class GuideClickListener implements View.OnClickListener {
     final GuidePagerAdapter adapter;

    GuideClickListener(GuidePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.activity.useRemoteSplash) {
            adapter.activity.autoLogin();
        } else {
            Intent intent = new Intent();
            intent.setClass(adapter.activity, MainActivity.class);
            adapter.activity.startActivity(intent);
            adapter.activity.finish();
        }
    }
}
