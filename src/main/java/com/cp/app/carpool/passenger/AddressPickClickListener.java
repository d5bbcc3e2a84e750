/*
 * Handles taps on the current-address button and the three POI shortcut buttons of
 * SearchAddressActivity. Each case recentres the activity's map on the matching coordinate and
 * sets activity.currentLocation. A shared tail then fills the keyword box, caches the pick in
 * LocationCache when selectType is _start or _end, and returns the pick to the caller as an OK
 * result before finishing. All state lives on the activity, so its LatLng fields, poiLocations and
 * reverseGeoLocation must be filled before these buttons can be tapped.
 */
package com.cp.app.carpool.passenger;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.cp.app.AppConfig;
import com.cp.app.R;
import com.cp.app.cache.LocationCache;
import com.cp.app.dto.LocationDto;

class AddressPickClickListener implements View.OnClickListener {
    /**
     * The activity whose map, fields and result this listener writes; one instance can serve all
     * four buttons because onClick dispatches on the view id.
     */
    final SearchAddressActivity activity;

    AddressPickClickListener(SearchAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.current_address:
                // current_address uses the reverse-geocoded map center.
                activity.mapStatus = new MapStatus.Builder().target(activity.reverseLatLng).build();

                // A MapStatus built with only a target, applied through setMapStatus, moves the
                // camera to that point; each branch repeats these three steps with its own
                // coordinate.
                activity.mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(activity.mapStatus);
                activity.baiduMap.setMapStatus(activity.mapStatusUpdate);
                activity.currentLocation = activity.reverseGeoLocation;
                break;
            case R.id.poi1_address:
                activity.mapStatus = new MapStatus.Builder().target(activity.poi1LatLng).build();

                activity.mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(activity.mapStatus);
                activity.baiduMap.setMapStatus(activity.mapStatusUpdate);
                // poi1_address to poi3_address read poiLocations indices 0 to 2. The list must
                // hold an entry for every visible button, or get throws IndexOutOfBoundsException.
                activity.currentLocation = activity.poiLocations.get(0);
                break;
            case R.id.poi2_address:
                activity.mapStatus = new MapStatus.Builder().target(activity.poi2LatLng).build();

                activity.mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(activity.mapStatus);
                activity.baiduMap.setMapStatus(activity.mapStatusUpdate);
                activity.currentLocation = activity.poiLocations.get(1);
                break;
            case R.id.poi3_address:
                activity.mapStatus = new MapStatus.Builder().target(activity.poi3LatLng).build();

                activity.mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(activity.mapStatus);
                activity.baiduMap.setMapStatus(activity.mapStatusUpdate);
                activity.currentLocation = activity.poiLocations.get(2);
                break;
            default:
                break;
        }

        // Runs for every id, including the default branch, so currentLocation must already be
        // non-null here; in the default branch it keeps whatever the activity last held.
        activity.keywordInput.setText(activity.currentLocation.getName());
        // Using the name's length as the selection index puts the cursor after the last character.
        activity.keywordInput.setSelection(activity.currentLocation.getName().length());

        LocationDto locationDto = activity.currentLocation;
        // 将用户选择的地址放置到缓存库中
        if ("_start".equals(activity.selectType)) {
            // Type "1" marks a start point and "2" an end point in the cache; any other selectType
            // skips caching but still returns the result below.
            locationDto.setType("1");
            LocationCache.getInstance().saveOrUpdateLocation(locationDto);
        } else if ("_end".equals(activity.selectType)) {
            locationDto.setType("2");
            LocationCache.getInstance().saveOrUpdateLocation(locationDto);

        }
        // 并且携带返回数据
        Intent backIntent = new Intent(activity, SelectAddressActivity.class);
        // locationDto and currentLocation are the same object, so the type set above also travels
        // in this extra.
        backIntent.putExtra(AppConfig.SEARCH_ADDRESS_KEY, activity.currentLocation);
        activity.setResult(Activity.RESULT_OK, backIntent);

        activity.finish();
    }
}
