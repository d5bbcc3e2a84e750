// Stand-in for the Tencent (QQ) Open SDK's report manager (obfuscated there as com.tencent.open.b.g),
// a plain stand-in for its statistics upload: a report is written to Android's log, not sent.
package com.tencent.open.report;

import android.util.Log;

public class ReportManager {
	private static final ReportManager INSTANCE = new ReportManager();

	public static ReportManager getInstance() {
		return INSTANCE;
	}

	public void reportCgi(String name, long startTime, long requestSize, long responseSize,
			int resultCode, String detail, boolean immediate) {
		Log.d("ReportManager", name + " " + resultCode + " " + detail);
	}
}
