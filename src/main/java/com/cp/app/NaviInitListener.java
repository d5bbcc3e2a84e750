/*
 * Records a successful navigation engine start in the launch activity's naviEngineReady flag; the
 * start and failure callbacks do nothing.
 */
package com.cp.app;

import com.baidu.navisdk.BNaviEngineManager;

class NaviInitListener implements BNaviEngineManager.NaviEngineInitListener {
    final AppStart activity  ;

	NaviInitListener(AppStart activity) {
        this.activity = activity;
	}

	@Override
	public void engineInitSuccess() {
		activity.naviEngineReady = true;

	}

	@Override
	public void engineInitStart() {

	}

	@Override
	public void engineInitFail() {

	}
}
