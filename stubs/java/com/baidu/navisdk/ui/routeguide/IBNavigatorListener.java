// Stand-in for the Baidu Navigation SDK's navigator listener, as the app implements it.
package com.baidu.navisdk.ui.routeguide;

import com.baidu.navisdk.model.datastruct.LocData;
import com.baidu.navisdk.model.datastruct.SensorData;

public interface IBNavigatorListener {
	void onYawingRequestStart();

	void onYawingRequestSuccess();

	void notifyViewModeChanged(int viewMode);

	void notifyStartNav();

	void notifySensorData(SensorData data);

	void notifyNmeaData(String nmea);

	void notifyLoacteData(LocData data);

	void onPageJump(int jumpTiming, Object arg);

	void notifyGPSStatusData(int status);
}
