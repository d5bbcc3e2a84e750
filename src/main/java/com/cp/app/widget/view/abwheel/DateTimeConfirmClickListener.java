/*
 * Confirm handler for a day, hour and minute picker that yields a full yyyy-MM-dd HH:mm:ss
 * timestamp. It closes the dialog and joins the chosen day label, the hour and minute positions,
 * and the current clock second. The joined text is formatted with TimeUtils.formatTimeParts and
 * parsed back. A time earlier than now is moved one year ahead before it is shown in the result
 * TextView.
 */
package com.cp.app.widget.view.abwheel;

import android.view.View;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

class DateTimeConfirmClickListener implements android.view.View.OnClickListener {
    private final AbWheelView dayWheel;
    private final AbWheelView hourWheel;
    private final AbWheelView minuteWheel;
    private final List dayNames;
    private final TextView resultView;

    DateTimeConfirmClickListener(AbWheelView dayWheel, AbWheelView hourWheel, AbWheelView minuteWheel, List dayNames, TextView resultView) {
        this.dayWheel = dayWheel;
        this.hourWheel = hourWheel;
        this.minuteWheel = minuteWheel;
        this.dayNames = dayNames;
        this.resultView = resultView;
    }

    @Override
    public void onClick(View view) {
        com.cp.app.util.DialogHelper.dismissDialog(view.getContext());

        int dayIndex = dayWheel.getCurrentItem();
        int hourIndex = hourWheel.getCurrentItem();
        int minuteIndex = minuteWheel.getCurrentItem();

        String dayPrefix = (String) dayNames.get(dayIndex);
        // Field 13 is Calendar.SECOND. The picker has no seconds wheel, so the seconds come from
        // the current clock.
        int second = Calendar.getInstance().get(13);
        String timeText = com.cp.app.util.TimeUtils.formatTimeParts(new StringBuilder(String.valueOf(dayPrefix)).append(" ").append(hourIndex).append(":").append(minuteIndex).append(":").append(second).toString());

        // Parsing only succeeds when formatTimeParts produces exactly this pattern. On
        // ParseException the stack trace is printed and the unadjusted text is still shown.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date selectedDate = format.parse(timeText);
            new Date();
            Calendar selectedCalendar = Calendar.getInstance();
            selectedCalendar.setTime(selectedDate);
            // A time already in the past is moved to the following year
            if (selectedCalendar.before(Calendar.getInstance())) {
                // Field 1 is Calendar.YEAR. A past time in year Y becomes the same month, day and
                // time in year Y+1, and is then re-formatted with the same pattern.
                selectedCalendar.set(1, selectedCalendar.get(1) + 1);
                timeText = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(selectedCalendar.getTime());
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        resultView.setText(timeText);
    }
}
