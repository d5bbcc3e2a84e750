/*
 * Building AppStart first readies the navigation engine; under test this shows the key-check
 * failure toast. AppUtil.startNavigation is then called from a plain Activity, and the intent it
 * starts is captured and used to build MapRouteActivity. That screen must put a MapGLSurfaceView
 * first in the route guide container, and its left bar button must finish it.
 */
package com.cp.app.widget.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.baidu.nplatform.comapi.map.MapGLSurfaceView;
import com.cp.app.AppStart;
import com.cp.app.AppTestBase;
import com.cp.app.R;
import com.cp.app.util.AppUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The start readies the navigation engine and shows the refused key check; navigation from a trip opens the app's navigator screen with the trip's route; back leaves it. */
public class MapRouteActivityTest extends AppTestBase {

	@Test
	public void startNavigationOpensNavigatorWithRoute() {
		Robolectric.buildActivity(AppStart.class).setup();
		assertTrue(ShadowToast.showedToast("key校验失败"));

		Activity trip = Robolectric.buildActivity(Activity.class).setup().get();
		// Arguments are start latitude, longitude and name, then the same for the end.
		AppUtil.startNavigation(trip, 31.238, 121.481, "人民广场", 31.201, 121.444, "徐家汇");

		Intent next = shadowOf(trip).getNextStartedActivity();
		assertEquals(MapRouteActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("人民广场", next.getStringExtra("start_name"));
		assertEquals("徐家汇", next.getStringExtra("end_name"));
		// end_x holds the end longitude, 121.444, not the latitude. Doubles are compared within
		// 1e-9.
		assertEquals(121.444, next.getDoubleExtra("end_x", 0), 1e-9);

		MapRouteActivity navigator = Robolectric.buildActivity(MapRouteActivity.class, next).setup().get();
		ViewGroup guide = (ViewGroup) navigator.findViewById(R.id.nmap_route_guide);
		assertTrue(guide.getChildAt(0) instanceof MapGLSurfaceView);
		navigator.findViewById(R.id.barLeftButton).performClick();
		assertTrue(navigator.isFinishing());
	}
}
