/*
 * Wheel listener that resets the hour wheel to 0–23 and the minute wheel to 0–59 after any change.
 * When the day wheel sits at position 0, it also restores the hour and minute positions from
 * AbWheelDialogs.pendingValue and pendingValue2.
 */
package com.cp.app.widget.view.abwheel;

class WheelResetListener implements OnWheelChangedListener {
    private final AbWheelView dayWheel;
    private final AbWheelView hourWheel;
    private final AbWheelView minuteWheel;

    WheelResetListener(AbWheelView dayWheel, AbWheelView hourWheel, AbWheelView minuteWheel) {
        this.dayWheel = dayWheel;
        this.hourWheel = hourWheel;
        this.minuteWheel = minuteWheel;
    }

    @Override
    public void onChanged(AbWheelView wheel, int oldValue, int newValue) {
        if (dayWheel.getCurrentItem() == 0) {
            hourWheel.setAdapter(new NumericWheelAdapter(0, 23));
            minuteWheel.setAdapter(new NumericWheelAdapter(0, 59));
            // These positions come from static fields shared with AbWheelDialogs. They are read
            // when the change happens, not when the listener is built, so they must be set before
            // the day wheel moves.
            hourWheel.setCurrentItem(AbWheelDialogs.pendingValue);
            minuteWheel.setCurrentItem(AbWheelDialogs.pendingValue2);
        } else {
            hourWheel.setAdapter(new NumericWheelAdapter(0, 23));
            minuteWheel.setAdapter(new NumericWheelAdapter(0, 59));
        }
    }
}
