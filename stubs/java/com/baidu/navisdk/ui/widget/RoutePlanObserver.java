// Stand-in for the Baidu Navigation SDK's route plan observer, a plain stand-in: no offline data
// is ever asked for.
package com.baidu.navisdk.ui.widget;

import android.app.Activity;

public class RoutePlanObserver {

	public interface IJumpToDownloadListener {
		void onJumpToDownloadOfflineData();
	}

	public RoutePlanObserver(Activity activity, IJumpToDownloadListener listener) {
	}
}
