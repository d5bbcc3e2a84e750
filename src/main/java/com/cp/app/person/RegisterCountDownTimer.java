/*
 * Countdown for RegisterActivity's send-code button. While running, the button is grey, disabled
 * and shows the seconds left; on finish it turns blue, shows the retry text, is enabled and takes
 * focus.
 */
package com.cp.app.person;

import android.os.CountDownTimer;

import com.cp.app.R;

class RegisterCountDownTimer extends CountDownTimer {

    final RegisterActivity activity;

    RegisterCountDownTimer(RegisterActivity activity, long millisInFuture,
                              long countDownInterval) {

        super(millisInFuture, countDownInterval);

        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.sendCodeButton.setTextColor(activity.getResources().getColor(R.color.qcode_btn_grey_color));
        // Seconds are truncated, so 4,999 ms left reads "4" followed by the suffix.
        activity.sendCodeButton.setText("" + millisUntilFinished / 1000 + "秒重获");
        activity.sendCodeButton.setEnabled(false);
    }

    @Override
    public void onFinish() {
        activity.sendCodeButton.setTextColor(activity.getResources().getColor(R.color.qcode_btn_blue_color));
        activity.sendCodeButton.setText("重新获取");
        activity.sendCodeButton.setEnabled(true);
        activity.sendCodeButton.requestFocus();
    }
}
