/*
 * Animation step handler for AbWheelView. Each message advances the scroller and scrolls the wheel
 * by the change since the previous step. It reposts the same message until the scroller finishes,
 * then justifies for message 0 or finishes scrolling for any other.
 */
package com.cp.app.widget.view.abwheel;

import android.os.Handler;
import android.os.Message;

class WheelScrollHandler extends Handler {
    final AbWheelView wheelView;

    WheelScrollHandler(AbWheelView view) {
        super();
        wheelView = view;
    }

    @Override
    public void handleMessage(Message msg) {
        wheelView.scroller.computeScrollOffset();
        int currY = wheelView.scroller.getCurrY();
        // The delta is the old minus the new position, so lastScrollY 120 and currY 100 scroll the
        // wheel by 20.
        int delta = wheelView.lastScrollY - currY;
        wheelView.lastScrollY = currY;

        if (delta != 0) {
            wheelView.doScroll(delta);
        }

        // Being less than one pixel from the final position counts as done, so the scroller is
        // stopped there rather than left running on rounding.
        if (Math.abs(currY - wheelView.scroller.getFinalY()) < 1) {
            wheelView.scroller.getFinalY();
            wheelView.scroller.forceFinished(true);
        }

        if (!wheelView.scroller.isFinished()) {
            wheelView.animationHandler.sendEmptyMessage(msg.what);
        } else if (msg.what == 0) {
            wheelView.justify();
        } else {
            wheelView.finishScrolling();
        }
    }
}
