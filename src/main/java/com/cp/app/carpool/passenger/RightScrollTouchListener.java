package com.cp.app.carpool.passenger;

import android.view.MotionEvent;
import android.view.View;

/**
 * Snaps the right scroll view to one of its panels on touch and resets the left scroll view.
 */
class RightScrollTouchListener implements View.OnTouchListener {
    final PassengerHomeFragment owner;

    RightScrollTouchListener(PassengerHomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // ACTION_DOWN returns false so the scroll view receives it. Only UP is consumed; MOVE
        // returns false so the scroll view drags normally.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 不消费DOWN事件，交给 scrollView 处理拖动
                return false;
            case MotionEvent.ACTION_UP:
                // 将另一个 scrollView 滚回初始位置
                owner.leftScrollView.smoothScrollTo(0, 0);

                // 获取当前X轴的滚动量
                int scrollX = owner.rightScrollView.getScrollX();
                // 获取 scrollView 容器的宽度
                int width = v.getWidth();
                // 以宽度的一半为分水岭：小于一半滚回起点，否则滚到末尾
                if (scrollX < width/2){
                    // With a width of 1080, a scrollX below 540 snaps back to 0 and anything else
                    // snaps to 1080.
                    owner.rightScrollView.smoothScrollTo(0, 0);
                } else {
                    owner.rightScrollView.smoothScrollTo(width, 0);
                }
                return true;
        }
        return false;
    }
}
