/*
 * Confirm-button handler for a day, hour and minute wheel picker. It reads the three wheel
 * positions and builds a day label plus hour:minute string. The string is normalized by
 * TimeUtils.formatTimeParts and written into the result TextView. When the gap check is enabled, a
 * time less than 30 minutes ahead of now leaves the dialog open with a toast. When notifyCallback
 * is set, the context must implement CompleteCallback, which is told after the text is set.
 */
package com.cp.app.widget.view.abwheel;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;

class ConfirmTimeClickListener implements android.view.View.OnClickListener {
    private final AbWheelView dayWheel;
    private final AbWheelView hourWheel;
    private final AbWheelView minuteWheel;
    private final List dayNames;
    private final boolean checkMinGap;
    private final TextView resultView;
    private final boolean notifyCallback;
    private final Context context;

    ConfirmTimeClickListener(AbWheelView dayWheel, AbWheelView hourWheel, AbWheelView minuteWheel, List dayNames, boolean checkMinGap, TextView resultView, boolean notifyCallback, Context context) {
        this.dayWheel = dayWheel;
        this.hourWheel = hourWheel;
        this.minuteWheel = minuteWheel;
        this.dayNames = dayNames;
        this.checkMinGap = checkMinGap;
        this.resultView = resultView;
        this.notifyCallback = notifyCallback;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        int hour;
        int minute;

        // dayIndex also picks the label from dayNames, so dayNames needs an entry for every
        // position of the day wheel or get throws IndexOutOfBoundsException.
        int dayIndex = dayWheel.getCurrentItem();
        if (dayIndex == 0) {
            hour = hourWheel.getCurrentItem();
            minute = minuteWheel.getCurrentItem();
        } else {
            hour = hourWheel.getCurrentItem();
            minute = minuteWheel.getCurrentItem();
        }

        String dayPrefix = (String) dayNames.get(dayIndex);
        String timeText = com.cp.app.util.TimeUtils.formatTimeParts(new StringBuilder(String.valueOf(dayPrefix)).append(" ").append(hour).append(":").append(minute).toString());

        if (checkMinGap) {
            // Appending ":00" gives parseToSeconds a full time with seconds. 1800 s is 30 minutes,
            // so a choice only 1500 s ahead of now is rejected and the method returns before
            // anything is set or dismissed.
            long selectedSeconds = com.cp.app.util.TimeUtils.parseToSeconds(new StringBuilder(String.valueOf(timeText)).append(":00").toString());
            if (selectedSeconds - (com.cp.app.util.TimeUtils.getCurrentMillis() / 1000L) < 1800L) {
                com.cp.app.util.ViewUtils.showToast("出发时间必须距离现在30分钟及以上");
                return;
            }
        }

        resultView.setText(timeText);
        // The cast throws ClassCastException if the context passed to the constructor does not
        // implement CompleteCallback.
        if (notifyCallback) {
            ((com.cp.app.callback.CompleteCallback) context).onComplete();
            log.Logger.debug("onDialogDismiss:--->" + timeText);
        }

        // Dismissing comes last, so the early return for a too-close time keeps the picker showing
        // for another choice.
        com.cp.app.util.DialogHelper.dismissDialog(view.getContext());
    }
}
