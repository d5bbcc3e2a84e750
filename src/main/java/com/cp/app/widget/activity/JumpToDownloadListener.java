/*
 * Supplies the route-planning offline-data download hook for MapRouteActivity;
 * onJumpToDownloadOfflineData has an empty body, so the request has no effect.
 */
package com.cp.app.widget.activity;

import com.baidu.navisdk.ui.widget.RoutePlanObserver;

class JumpToDownloadListener implements RoutePlanObserver.IJumpToDownloadListener {

    final MapRouteActivity activity;
    
    JumpToDownloadListener(MapRouteActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onJumpToDownloadOfflineData() {
    }

}
