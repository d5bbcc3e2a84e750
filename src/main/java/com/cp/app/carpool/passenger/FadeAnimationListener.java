/*
 * Ties a view's visibility to an animation's run. The target becomes visible when the animation
 * starts and is removed from layout (GONE) when it ends, so it shows only while animating; repeats
 * change nothing.
 */
package com.cp.app.carpool.passenger;

import android.view.View;
import android.view.animation.Animation;

class FadeAnimationListener implements Animation.AnimationListener {
        final OrderFormDetailMainActivity main;
        private final View target;

    FadeAnimationListener(OrderFormDetailMainActivity orderformdetailmainactivity, View view) {
        super();
        main = orderformdetailmainactivity;
        target = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        target.setVisibility(View.VISIBLE);
    }
    @Override
    public void onAnimationRepeat(Animation animation) {}
    @Override
    public void onAnimationEnd(Animation animation) {
        target.setVisibility(View.GONE);
    }
    }
