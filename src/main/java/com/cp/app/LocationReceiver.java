/*
 * Receives location results for the application. It sets AppContext.locationValid from the result
 * type. For a usable fix it stores the time, address, city and coordinates in preferences and
 * passes the location to the application's callback.
 */
package com.cp.app;

import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.cp.app.util.AppPrefs;
import com.cp.app.util.TimeUtils;
import log.Logger;

public class LocationReceiver implements BDLocationListener {
   final AppContext app  ;

	public LocationReceiver(AppContext context) {
        app = context;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// A null result is ignored and leaves the validity flag unchanged.
		if (location == null)
			return;
		Logger.debug("hf:locatiton type:" + location.getLocType() + "-city:"
				+ location.getCity() + "city code" + location.getCityCode());
		// 62, 63, 68 and 167 mark location invalid; 502 shows a key error; GPS, cache, offline and
		// network types count as a usable fix; any other type marks location invalid.
		switch (location.getLocType()) {
		case 62:
		case 63:
		case 68:
		case 167:
			AppContext.locationValid = false  ;
			break;
		case 502:
			Toast.makeText(app.getApplicationContext(), "KEY错误",
					Toast.LENGTH_LONG).show();
			break;
		default:
			int locType = location.getLocType();
			if (locType != BDLocation.TypeGpsLocation
					&& locType != BDLocation.TypeCacheLocation
					&& locType != BDLocation.TypeOffLineLocation
					&& locType != BDLocation.TypeNetWorkLocation) {
				AppContext.locationValid = false  ;
				break;
			}
			Logger.debug("百度API开始更新坐标########");
            AppContext.locationValid = true  ;
			// The fix time is stored in seconds, as converted by TimeUtils.parseToSeconds.
			AppPrefs.setCoorTime(
					app.getApplicationContext(),
					TimeUtils
							.parseToSeconds(location.getTime()));
			AppPrefs.setCurUserAddress(app.getApplicationContext(),
					location.getAddrStr().toString());
			AppPrefs.setCurUserCity(app.getApplicationContext(),
					location.getCity().toString());
			AppPrefs.setLatitude(app.getApplicationContext(), location
					.getLatitude() + "");
			AppPrefs.setLongitude(app.getApplicationContext(), location
					.getLongitude() + "");
			// The callback is the launch activity set in AppStart.initConfig and may still be
			// null; any exception it raises is swallowed, so the stored location stands.
			try{
				app.callback.onSuccess(location);
			}catch(Exception ex){
			}
			break;
		}
	}

	public void handleLocation(BDLocation location) {

	}
}
