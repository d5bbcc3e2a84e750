/*
 * Receives navigation events from the navigation SDK for MapRouteActivity. Only two callbacks act.
 * The start of navigation dismisses the SDK's wait dialog, and a page jump with timing 1 or 2
 * finishes the activity. The yawing, view-mode, sensor, NMEA, location and GPS callbacks have
 * empty bodies.
 */
package com.cp.app.widget.activity;

import com.baidu.navisdk.BaiduNaviManager;
import com.baidu.navisdk.model.datastruct.LocData;
import com.baidu.navisdk.model.datastruct.SensorData;
import com.baidu.navisdk.ui.routeguide.IBNavigatorListener;

class RouteGuideListener implements IBNavigatorListener {

    final MapRouteActivity activity;

    RouteGuideListener(MapRouteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onYawingRequestStart() {
    }

    @Override
    public void onYawingRequestSuccess() {
    }

    @Override
    public void notifyViewModeChanged(int viewMode) {
    }

    @Override
    public void notifyStartNav() {
        // Closes the wait progress dialog once navigation has started.
        BaiduNaviManager.getInstance().dismissWaitProgressDialog();
    }

    @Override
    public void notifySensorData(SensorData data) {
    }

    @Override
    public void notifyNmeaData(String nmea) {
    }

    @Override
    public void notifyLoacteData(LocData data) {
    }

    @Override
    public void onPageJump(int jumpTiming, Object arg) {
        // 跳转类型为 1 或 2 时关闭当前页面
        if (1 == jumpTiming) {
            activity.finish();
        } else if (2 == jumpTiming) {
            activity.finish();
        }
    }

    @Override
    public void notifyGPSStatusData(int status) {
    }

}
