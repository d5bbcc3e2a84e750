/*
 * Countdown that turns PhoneVerifyActivity's send-code button into a disabled seconds display and
 * restores it, enabled and focused, when time runs out.
 */
package com.cp.app.person;

import android.os.CountDownTimer;

class PhoneVerifyCountDownTimer extends CountDownTimer {

    final PhoneVerifyActivity activity;

    PhoneVerifyCountDownTimer(PhoneVerifyActivity activity, long millisInFuture,
                              long countDownInterval) {

        super(millisInFuture, countDownInterval);

        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59,400 ms left shows "59".
        activity.sendCodeButton.setText("" + millisUntilFinished / 1000);
        activity.sendCodeButton.setEnabled(false);
    }

    @Override
    public void onFinish() {
        activity.sendCodeButton.setText("重新获取");
        activity.sendCodeButton.setEnabled(true);
        activity.sendCodeButton.requestFocus();
    }

}
