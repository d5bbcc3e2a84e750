/*
 * Confirm handler for a time-range picker with radio buttons for the day. It closes the dialog and
 * turns four wheel positions into start and end hour:minute labels. These are shown as start-end
 * in the summary view. The trimmed text of the first checked radio button is copied into the day
 * view. Both the range and the day are then saved through AppPrefs.
 */
package com.cp.app.widget.view.abwheel;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;

class ScheduleConfirmClickListener implements android.view.View.OnClickListener {
    private final AbWheelView firstWheel;
    private final AbWheelView secondWheel;
    private final AbWheelView thirdWheel;
    private final AbWheelView fourthWheel;
    private final List firstLabels;
    private final List secondLabels;
    private final TextView summaryView;
    private final RadioButton radioOne;
    private final RadioButton radioTwo;
    private final RadioButton radioThree;
    private final RadioButton radioFour;
    private final TextView dayView;
    private final Context context;

    ScheduleConfirmClickListener(AbWheelView firstWheel, AbWheelView secondWheel, AbWheelView thirdWheel, AbWheelView fourthWheel, List firstLabels, List secondLabels, TextView summaryView, RadioButton radioOne, RadioButton radioTwo, RadioButton radioThree, RadioButton radioFour, TextView dayView, Context context) {
        this.firstWheel = firstWheel;
        this.secondWheel = secondWheel;
        this.thirdWheel = thirdWheel;
        this.fourthWheel = fourthWheel;
        this.firstLabels = firstLabels;
        this.secondLabels = secondLabels;
        this.summaryView = summaryView;
        this.radioOne = radioOne;
        this.radioTwo = radioTwo;
        this.radioThree = radioThree;
        this.radioFour = radioFour;
        this.dayView = dayView;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        com.cp.app.util.DialogHelper.dismissDialog(view.getContext());

        int part1Index = firstWheel.getCurrentItem();
        int part2Index = secondWheel.getCurrentItem();
        int part3Index = thirdWheel.getCurrentItem();
        int part4Index = fourthWheel.getCurrentItem();

        // The first and third wheels share firstLabels, and the second and fourth share
        // secondLabels. Each wheel therefore needs no more positions than its label list has
        // entries. Positions picking "08", "30", "18" and "00" produce the summary "08:30-18:00".
        String part1 = (String) firstLabels.get(part1Index);
        String part2 = (String) secondLabels.get(part2Index);
        String part3 = (String) firstLabels.get(part3Index);
        String part4 = (String) secondLabels.get(part4Index);

        String startText = new StringBuilder(String.valueOf(part1)).append(":").append(part2).toString();
        String endText = new StringBuilder(String.valueOf(part3)).append(":").append(part4).toString();
        String selectedDay = null;
        summaryView.setText(new StringBuilder(String.valueOf(startText)).append("-").append(endText).toString());

        // The checks run in order and stop at the first checked button. If none is checked,
        // selectedDay stays null, and that null is what goes to the day view and to
        // setPushMessageState.
        if (radioOne.isChecked()) {
            selectedDay = radioOne.getText().toString().trim();
        } else if (radioTwo.isChecked()) {
            selectedDay = radioTwo.getText().toString().trim();
        } else if (radioThree.isChecked()) {
            selectedDay = radioThree.getText().toString().trim();
        } else if (radioFour.isChecked()) {
            selectedDay = radioFour.getText().toString().trim();
        }

        System.out.println("day" + selectedDay);
        dayView.setText(selectedDay);

        // Start and end are saved as separate strings, not as the joined summary text, and only
        // after both views have been updated.
        com.cp.app.util.AppPrefs.setPushMessageTime(context, startText, endText);
        com.cp.app.util.AppPrefs.setPushMessageState(context, selectedDay);
    }
}
