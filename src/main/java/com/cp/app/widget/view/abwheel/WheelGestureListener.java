/*
 * Gesture callbacks that drive an AbWheelView's scrolling by reading and writing its fields
 * directly. A down event during a scroll stops it. A drag scrolls the wheel by the finger's
 * movement. A fling starts the view's scroller from the current absolute offset and hands the
 * animation to the view's message loop.
 */
package com.cp.app.widget.view.abwheel;

import android.view.GestureDetector;
import android.view.MotionEvent;

class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {
    final AbWheelView wheelView;

    WheelGestureListener(AbWheelView view) {
        super();
        wheelView = view;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        boolean consumed = false;
        // Touching a moving wheel halts the scroller and drops queued animation messages, so the
        // wheel stops under the finger. An idle wheel returns false.
        if (wheelView.isScrollingPerformed) {
            wheelView.scroller.forceFinished(true);
            wheelView.clearMessages();
            consumed = true;
        }
        return consumed;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        wheelView.startScrolling();
        // distanceY is the previous minus the current position, so negating it moves the wheel
        // content with the finger.
        wheelView.doScroll((int) (-distanceY));
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The absolute position is the item index times the item height plus the partial offset.
        // The scroll handler measures each step's delta against lastScrollY.
        wheelView.lastScrollY = wheelView.currentItem * wheelView.getItemHeight() + wheelView.scrollingOffset;

        int maxY;
        // A cyclic wheel gets bounds of plus and minus Integer.MAX_VALUE. Otherwise the fling
        // stays between 0 and the total item height, so 10 items of 40 px give 0 to 400. The
        // velocity is negated and halved.
        if (wheelView.isCyclic) {
            maxY = 2147483647;
        } else {
            maxY = wheelView.adapter.getItemsCount() * wheelView.getItemHeight();
        }

        int minY = wheelView.isCyclic ? -maxY : 0;
        wheelView.scroller.fling(0, wheelView.lastScrollY, 0, (int) (-velocityY) / 2, 0, 0, minY, maxY);
        // Message 0 starts the handler loop, which calls justify once the fling ends.
        wheelView.setNextMessage(0);
        return true;
    }
}
