/*
 * Countdown for SearchCarOwnersActivity that does nothing on each tick. When it ends, it stops the
 * search animation and shows a confirm dialog reporting carOwnerNum pushes, handled by a
 * PushResultClickListener that holds this timer.
 */
package com.cp.app.carpool.passenger;

import android.os.CountDownTimer;

import com.cp.app.util.DialogHelper;

class PushCountDownTimer extends CountDownTimer {
    final SearchCarOwnersActivity activity;

    public PushCountDownTimer(SearchCarOwnersActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {}

    @Override
    public void onFinish() {
        // 停止搜索动画
        activity.searchAnim.setSearching(false);
        // 倒计时结束，提示推送结果
        activity.statusView = DialogHelper
                .createConfirmDialog(activity, "提示", "已经推送" + activity.carOwnerNum + "人，点击查看", new PushResultClickListener(this));
    }
}
