// Stand-in for the Baidu Navigation SDK's map view, a plain stand-in: a view that draws nothing.
package com.baidu.nplatform.comapi.map;

import android.content.Context;
import android.view.View;

public class MapGLSurfaceView extends View {
	public MapGLSurfaceView(Context context) {
		super(context);
	}

	public void setZoomLevel(int level) {
	}
}
