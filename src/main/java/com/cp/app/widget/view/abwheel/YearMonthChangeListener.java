/*
 * Month wheel listener that resizes the day wheel to the length of the newly chosen month and
 * moves it back to its first position. For the leap-year case, the year is the year wheel's
 * position plus yearOffset.
 */
package com.cp.app.widget.view.abwheel;

import java.util.List;

class YearMonthChangeListener implements OnWheelChangedListener {
    private final List longMonths;
    private final AbWheelView dayWheel;
    private final List shortMonths;
    private final AbWheelView yearWheel;
    private final int yearOffset;

    YearMonthChangeListener(List longMonths, AbWheelView dayWheel, List shortMonths, AbWheelView yearWheel, int yearOffset) {
        this.longMonths = longMonths;
        this.dayWheel = dayWheel;
        this.shortMonths = shortMonths;
        this.yearWheel = yearWheel;
        this.yearOffset = yearOffset;
    }

    @Override
    public void onChanged(AbWheelView wheel, int oldValue, int newValue) {
        // Positions are zero-based, so newValue 1 gives month "2". If that month is in neither
        // list, the leap-year test picks 29 or 28 days.
        int month = newValue + 1;
        if (longMonths.contains(String.valueOf(month))) {
            dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
        } else if (shortMonths.contains(String.valueOf(month))) {
            dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
        } else if (com.cp.app.util.TimeUtils.isLeapYear(yearWheel.getCurrentItem() + yearOffset)) {
            dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
        } else {
            dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
        }
        // Resetting to position 0 keeps the selection inside the new range, so a day 31 picked in
        // a long month cannot survive a switch to a 30-day month.
        dayWheel.setCurrentItem(0);
    }
}
