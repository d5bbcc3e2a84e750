/*
 * Confirm action for the push-result dialog: it dismisses the dialog, cancels the activity's
 * countdown, sends a refresh broadcast, opens PassengerDetailMianActivity with jump 0 and finishes
 * the search activity. It reaches that activity through the timer's activity field.
 */
package com.cp.app.carpool.passenger;

import android.content.Intent;
import android.view.View;

import com.cp.app.util.RefreshViewBroadcaster;

class PushResultClickListener implements View.OnClickListener {
    final PushCountDownTimer timer;

    PushResultClickListener(PushCountDownTimer timer) {
        this.timer = timer;
    }

    @Override
    public void onClick(View v) {

        timer.activity.statusView.dismiss();
        timer.activity.countDownTimer.cancel();
        RefreshViewBroadcaster.sendRefreshBroadcast(timer.activity, 0, "");

        Intent intent = new Intent(timer.activity, PassengerDetailMianActivity.class);
        intent.putExtra("jump", 0);
        timer.activity.startActivity(intent);
        timer.activity.finish();
    }
}
