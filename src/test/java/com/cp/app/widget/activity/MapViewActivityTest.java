/*
 * The expected texts are computed from PlaceStore for a given centre and compared with the
 * screen's labels. The screen is checked once at its initial centre and again after the map is
 * moved and an ACTION_UP is dispatched.
 */
package com.cp.app.widget.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceStore;
import com.cp.app.AppTestBase;
import com.cp.app.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The map screen names the centre's address and the three nearest places; moving the map asks again. */
public class MapViewActivityTest extends AppTestBase {

	/**
	 * These two arrays run in parallel: index i holds the name and address views for the i-th
	 * nearest place.
	 */
	private static final int[] NAMES = { R.id.tv_poi_name_1, R.id.tv_poi_name_2, R.id.tv_poi_name_3 };
	private static final int[] ADDRESSES = { R.id.tv_poi_address_1, R.id.tv_poi_address_2, R.id.tv_poi_address_3 };

	private static void assertShows(MapViewActivity screen, LatLng centre) {
		// Idling the main looper runs any posted search results before the labels are read.
		shadowOf(Looper.getMainLooper()).idle();
		// Up to three places within radius 5000 give the rows; the current address comes from the
		// nearest place within 50000.
		List<PlaceStore.Place> near = PlaceStore.nearby(centre, 5000, 3);
		assertEquals("[当前]" + PlaceStore.nearest(centre, 50000).fullAddress(), text(screen, R.id.tv_current_address));
		assertEquals(near.get(0).street, text(screen, R.id.tv_street));
		// This needs at least three nearby places, or get(i) throws.
		for (int i = 0; i < 3; i++) {
			assertEquals(near.get(i).name, text(screen, NAMES[i]));
			assertEquals(near.get(i).address(), text(screen, ADDRESSES[i]));
		}
	}

	private static String text(MapViewActivity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void showsNearestPlacesForTheCentre() {
		MapViewActivity screen = Robolectric.buildActivity(MapViewActivity.class).setup().get();
		// The test expects the screen to open centred on this point.
		assertShows(screen, new LatLng(31.231833, 121.397592));

		// The person drags the map to Lujiazui and lifts the finger.
		LatLng lujiazui = new LatLng(31.240, 121.505);
		MapView map = (MapView) screen.findViewById(R.id.bdmapView);
		// Setting the map status moves the centre without any touch.
		map.getMap().setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(lujiazui).build()));
		long now = SystemClock.uptimeMillis();
		// A lone ACTION_UP at (10, 10) is dispatched, as when a finger lifts; the new labels are
		// expected only after it.
		map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
		assertShows(screen, lujiazui);
		// The third row is visible because three places were found.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_poi_layout_3).getVisibility());
	}
}
