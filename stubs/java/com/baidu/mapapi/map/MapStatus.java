// Stand-in for the Baidu Map SDK's MapStatus: a map's centre and zoom level. A field the builder
// leaves unset keeps the map's current value when the status is applied.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {
	public final LatLng target;
	public final float zoom;
	final boolean zoomSet;

	MapStatus(LatLng target, float zoom, boolean zoomSet) {
		this.target = target;
		this.zoom = zoom;
		this.zoomSet = zoomSet;
	}

	public static class Builder {
		private LatLng target;
		private float zoom;
		private boolean zoomSet;

		public Builder target(LatLng target) {
			this.target = target;
			return this;
		}

		public Builder zoom(float zoom) {
			this.zoom = zoom;
			this.zoomSet = true;
			return this;
		}

		public MapStatus build() {
			return new MapStatus(target, zoom, zoomSet);
		}
	}
}
