// Stand-in for the Umeng push SDK's unregister callback, as the app implements it.
package com.umeng.message;

public interface IUmengUnregisterCallback {
	void onUnregistered(String registrationId);
}
