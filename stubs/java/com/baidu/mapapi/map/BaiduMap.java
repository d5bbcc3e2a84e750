// Stand-in for the Baidu Map SDK's BaiduMap, a plain stand-in for the map renderer: it keeps the
// map status it is given (centre and zoom; at first the centre of Beijing at zoom 12), draws
// nothing, and passes its view's touches to the touch listener.
package com.baidu.mapapi.map;

import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {

	public interface OnMapTouchListener {
		void onTouch(MotionEvent event);
	}

	private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12, true);
	private OnMapTouchListener touchListener;

	BaiduMap() {
	}

	public void setMapStatus(MapStatusUpdate update) {
		MapStatus next = update.status;
		status = new MapStatus(next.target != null ? next.target : status.target,
				next.zoomSet ? next.zoom : status.zoom, true);
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public void clear() {
	}

	public void setOnMapTouchListener(OnMapTouchListener listener) {
		this.touchListener = listener;
	}

	boolean touched(MotionEvent event) {
		if (touchListener == null)
			return false;
		touchListener.onTouch(event);
		return true;
	}
}
