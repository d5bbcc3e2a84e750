package com.cp.app.widget;

import com.cp.app.AppContext;

/**
 * The manifest's AppContext for widget tests. Robolectric calls onTerminate after every test, and
 * AppContext.onTerminate ends with System.exit, which would stop the test JVM; a device never
 * calls onTerminate, so only that call is skipped here.
 */
public class TestAppContext extends AppContext {
	@Override
	public void onTerminate() {
	}
}
