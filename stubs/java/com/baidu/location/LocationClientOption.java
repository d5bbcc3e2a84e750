// Stand-in for the Baidu Location SDK's LocationClientOption (the older SDK with setAddrType):
// the options the app sets; only "need address" changes what the stand-in LocationClient reports.
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy
	}

	boolean needAddress;

	public void setLocationMode(LocationMode mode) {
	}

	public void setOpenGps(boolean open) {
	}

	public void setCoorType(String type) {
	}

	public void setAddrType(String type) {
		if ("all".equals(type))
			needAddress = true;
	}

	public void setScanSpan(int millis) {
	}

	public void setIsNeedAddress(boolean need) {
		needAddress = need;
	}
}
