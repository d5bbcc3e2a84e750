/*
 * Wheel listener that rebuilds the day wheel's range after a change. It picks 31, 30, 29 or 28
 * days from the month wheel's current position, using a year computed as offset plus the changed
 * wheel's new position.
 */
package com.cp.app.widget.view.abwheel;

import java.util.List;

class MonthChangeListener implements OnWheelChangedListener {
    private final int offset;
    private final AbWheelView monthWheel;
    private final List longMonths;
    private final AbWheelView dayWheel;
    private final List shortMonths;

    MonthChangeListener(int offset, AbWheelView monthWheel, List longMonths, AbWheelView dayWheel, List shortMonths) {
        this.offset = offset;
        this.monthWheel = monthWheel;
        this.longMonths = longMonths;
        this.dayWheel = dayWheel;
        this.shortMonths = shortMonths;
    }

    @Override
    public void onChanged(AbWheelView wheel, int oldValue, int newValue) {
        // newValue is a wheel position, so with offset N, position 0 means year N and position 5
        // means year N+5.
        int year = offset + newValue;
        int saved = monthWheel.getCurrentItem();

        // Membership is tested on the one-based month number as a string, so both lists must hold
        // values such as "1" to "12". A month found in neither list falls through to the leap-year
        // rule.
        if (longMonths.contains(String.valueOf(monthWheel.getCurrentItem() + 1))) {
            dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
        } else if (shortMonths.contains(String.valueOf(monthWheel.getCurrentItem() + 1))) {
            dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
        } else if (com.cp.app.util.TimeUtils.isLeapYear(year)) {
            dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
        } else {
            dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
        }

        // The month position read before the day adapter swap is applied again afterwards.
        monthWheel.setCurrentItem(saved);
    }
}
