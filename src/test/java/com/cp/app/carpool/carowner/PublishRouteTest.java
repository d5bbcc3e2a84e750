/*
 * Tests a car owner publishing a short-trip route: the route list, the add form with its address
 * pickers, fare calculation, publishing, the result passed back to the list, and deletion by long
 * press. addScreen fills the add form as the pickers and time picker would, runs the completion
 * callback and waits until the fare is calculated. One test uses a same-city trip, the other a
 * trip across cities. Results between screens are delivered by hand with Robolectric's
 * receiveResult, because no real activity stack runs.
 */
package com.cp.app.carpool.carowner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cp.app.AppConfig;
import com.cp.app.AppTestBase;
import com.cp.app.R;
import com.cp.app.dto.LocationDto;
import com.cp.app.dto.carowner.PublishTripRouteDto;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A car owner publishes a short-trip route, sees it in the list of that type and cancels it. */
public class PublishRouteTest extends AppTestBase {

	private final Application app = RuntimeEnvironment.getApplication();

	/** Taps row, then answers the address screen it opened with the place. */
	private static void pick(Activity screen, int row, String name, String city, String lat, String lng) {
		// The click starts the address search for a result; getNextStartedActivityForResult takes
		// it off the queue, so each pick needs its own click.
		screen.findViewById(row).performClick();
		LocationDto place = new LocationDto();
		place.setName(name);
		place.setCity(city);
		place.setLatitude(lat);
		place.setLongitude(lng);
		// Passing the started intent lets Robolectric reuse its request code, so the screen can
		// tell which address row the result is for.
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra(AppConfig.SEARCH_ADDRESS_KEY, place));
	}

	/**
	 * The start is always in the same city; city2 sets the end city, so a different value makes a
	 * cross-city trip.
	 */
	private CarOwnerPublishAddActivity addScreen(Intent open, String city2) {
		CarOwnerPublishAddActivity add = Robolectric.buildActivity(CarOwnerPublishAddActivity.class, open).setup().get();
		pick(add, R.id.start_address_layout, "人民广场", "上海市", "31.238", "121.481");
		pick(add, R.id.end_address_layout, "徐家汇", city2, "31.201", "121.444");
		((TextView) add.findViewById(R.id.passenger_text)).setText("2");
		// What the time picker writes, then its completion callback.
		((TextView) add.findViewById(R.id.leave_time))
				.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() + 2 * 3600 * 1000)));
		// Called by hand in place of the time picker's callback, after the fields it would read
		// are filled; the leave time is two hours from now.
		add.onComplete();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the 50 ms before route planning
		// addScreen returns only after the fare is calculated, so callers can read the price text
		// at once.
		assertTrue(waitFor(() -> add.fareCalculated));
		return add;
	}

	@Test
	public void publishedRouteIsListedAndCancelled() {
		SeizeOrderTest.carOwner("13900000031");
		// The title string alone selects the business type, asserted as 2 next.
		Intent open = new Intent(app, CarownerPublishRouteActivity.class).putExtra("title", app.getString(R.string.carowner_publish_title1));
		CarownerPublishRouteActivity routes = Robolectric.buildActivity(CarownerPublishRouteActivity.class, open).setup().get();
		assertEquals(2, routes.bizType);
		TextView empty = routes.findViewById(R.id.txt_empty_hint);
		// No routes are seeded, so the first load ends by showing the empty hint.
		assertTrue(waitFor(() -> empty.getVisibility() == View.VISIBLE));

		routes.findViewById(R.id.lly_add_route).performClick();
		Intent add = shadowOf(routes).getNextStartedActivityForResult().intent;
		CarOwnerPublishAddActivity publish = addScreen(add, "上海市");
		String price = ((TextView) publish.findViewById(R.id.price_text)).getText().toString();
		// The fare must be a whole positive number without a leading zero; the assertion message
		// shows the value on failure.
		assertTrue(price, price.matches("[1-9]\\d*"));
		publish.findViewById(R.id.publish_layout).performClick();
		assertTrue(waitFor(() -> publish.isFinishing()));
		assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());
		Intent result = shadowOf(publish).getResultIntent();
		// The default 0 would fail the check if the extra were missing.
		assertEquals(1, result.getIntExtra("carowner_type", 0));

		// The list adds the new row while handling the result, so the checks that follow do not
		// wait.
		shadowOf(routes).receiveResult(add, Activity.RESULT_OK, result);
		assertEquals(View.GONE, empty.getVisibility());
		assertEquals(1, routes.getListAdapter().getCount());
		assertEquals("人民广场", ((PublishTripRouteDto) routes.getListAdapter().getItem(0)).getLocation_from());
		// The listed amount has two decimals: a price of 25 is listed as 25.00.
		assertEquals(price + ".00", ((PublishTripRouteDto) routes.getListAdapter().getItem(0)).getAmount());

		routes.onItemLongClick(routes.listView, null, 1, 1); // row 1: the pull header is row 0
		// Confirms the deletion in the dialog the long press opened.
		assertTrue(tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认"));
		assertTrue(waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
		// The row is gone once the success toast is shown.
		assertEquals(0, routes.getListAdapter().getCount());
	}

	@Test
	public void shortTripAcrossCitiesIsRefused() {
		SeizeOrderTest.carOwner("13900000032");
		Intent open = new Intent(app, CarOwnerPublishAddActivity.class).putExtra("title", app.getString(R.string.carowner_publish_title1));
		// The end is in a different city from the start.
		CarOwnerPublishAddActivity publish = addScreen(open, "苏州市");
		publish.findViewById(R.id.publish_layout).performClick();
		// The refusal toast is shown right on the click and the add screen stays open.
		assertEquals("短途路线起始地点必须为同一城市", ShadowToast.getTextOfLatestToast());
		assertTrue(!publish.isFinishing());
	}
}
