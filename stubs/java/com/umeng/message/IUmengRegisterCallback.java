// Stand-in for the Umeng push SDK's register callback, as the app implements it.
package com.umeng.message;

public interface IUmengRegisterCallback {
	void onRegistered(String registrationId);
}
