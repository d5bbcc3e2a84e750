/*
 * On each map touch, clears overlays. When the finger lifts, it takes the map centre as
 * selectedLatLng, recentres on it and starts a reverse geocode, with the activity receiving the
 * result as the geocode listener.
 */
package com.cp.app.carpool.passenger;

import android.view.MotionEvent;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.search.geocode.GeoCoder;

class MapTouchListener implements BaiduMap.OnMapTouchListener {
    final SearchAddressActivity activity;

    MapTouchListener(SearchAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {

        // Runs for every touch action, not only lift, so overlays disappear as soon as a drag
        // begins.
        activity.baiduMap.clear();
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_UP:
                activity.selectedLatLng = activity.baiduMap.getMapStatus().target;
                activity.mapStatus = new MapStatus.Builder().target(activity.selectedLatLng).build();
                activity.mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(activity.mapStatus);
                activity.baiduMap.setMapStatus(activity.mapStatusUpdate);

                // 对地图中心点做反向地理编码
                if (activity.geoCoder != null) {
                    // The previous GeoCoder is destroyed before a new one is made, so the activity
                    // holds at most one coder, replaced on each lift.
                    activity.geoCoder.destroy();
                }
                activity.geoCoder = GeoCoder.newInstance();
                activity.geoCoder.setOnGetGeoCodeResultListener(activity);
                // The activity's shared option object gets the new centre through location() just
                // before the request.
                activity.geoCoder.reverseGeoCode(activity.reverseGeoOption.location(activity.selectedLatLng));
        }
    }

}
