// Stand-in for the Baidu LBS key check's listener, as the app implements it. The key check is a
// licence server: the stand-in BaiduNaviManager always reports it refused.
package com.baidu.lbsapi.auth;

public interface LBSAuthManagerListener {
	void onAuthResult(int status, String msg);
}
