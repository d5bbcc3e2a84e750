/*
 * Confirm handler for a year, month and day wheel picker. It closes the dialog, takes each wheel's
 * displayed item text from its adapter, joins the three as year-month-day, and shows the
 * TimeUtils-formatted result in the target TextView.
 */
package com.cp.app.widget.view.abwheel;

import android.view.View;
import android.widget.TextView;

class DateSelectClickListener implements android.view.View.OnClickListener {
    private final AbWheelView yearWheel;
    private final AbWheelView monthWheel;
    private final AbWheelView dayWheel;
    private final TextView resultView;

    DateSelectClickListener(AbWheelView yearWheel, AbWheelView monthWheel, AbWheelView dayWheel, TextView resultView) {
        this.yearWheel = yearWheel;
        this.monthWheel = monthWheel;
        this.dayWheel = dayWheel;
        this.resultView = resultView;
    }

    @Override
    public void onClick(View view) {
        com.cp.app.util.DialogHelper.dismissDialog(view.getContext());

        // Item text is read from each wheel's adapter rather than using the raw index. The result
        // therefore follows whatever range the adapter currently holds, including a day adapter
        // swapped by the month listeners.
        int yearIndex = yearWheel.getCurrentItem();
        String year = yearWheel.getAdapter().getItem(yearIndex);

        int monthIndex = monthWheel.getCurrentItem();
        String month = monthWheel.getAdapter().getItem(monthIndex);

        int dayIndex = dayWheel.getCurrentItem();
        String day = dayWheel.getAdapter().getItem(dayIndex);

        resultView.setText(com.cp.app.util.TimeUtils.formatTimeParts(new StringBuilder(String.valueOf(year)).append("-").append(month).append("-").append(day).toString()));
    }
}
