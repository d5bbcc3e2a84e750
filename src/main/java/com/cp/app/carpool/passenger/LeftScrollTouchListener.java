package com.cp.app.carpool.passenger;

import android.view.MotionEvent;
import android.view.View;

/**
 * Snaps the left scroll view to one of its panels on touch and resets the right scroll view.
 */
class LeftScrollTouchListener implements View.OnTouchListener {
    final PassengerHomeFragment owner;

    LeftScrollTouchListener(PassengerHomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // ACTION_DOWN returns false so the scroll view receives it. Returning true consumes UP, while
        // MOVE returns false, so the scroll view still performs the drag itself.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 不消费DOWN事件，交给 scrollView 处理拖动
                return false;
            case MotionEvent.ACTION_UP:
                // 将另一个 scrollView 滚回初始位置
                owner.rightScrollView.smoothScrollTo(0, 0);

                // 获取当前X轴的滚动量
                int scrollX = owner.leftScrollView.getScrollX();
                // 获取 scrollView 容器的宽度
                int width = v.getWidth();
                // 以宽度的一半为分水岭：小于一半滚回起点，否则滚到末尾
                if (scrollX < width/2){
                    // Half-width split: with a width of 1080, a scrollX of 539 snaps to 0 and 540
                    // snaps to 1080.
                    owner.leftScrollView.smoothScrollTo(0, 0);
                } else {
                    owner.leftScrollView.smoothScrollTo(width, 0);
                }
                return true;
        }
        return false;
    }
}
