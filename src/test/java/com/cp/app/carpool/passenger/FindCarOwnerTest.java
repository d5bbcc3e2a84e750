/*
 * Tests a passenger searching car owners for a short trip and asking for a ride on a route it
 * finds. The form is filled with PublishOrderTest's pick helper and a literal time, then submitted
 * from the title bar. Each following screen is built by hand from the intent the one before it
 * started: the result list, the route detail and, after the order is placed, the passenger's trips
 * page.
 */
package com.cp.app.carpool.passenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.cp.app.AppTestBase;
import com.cp.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.TestSession;

/** Searching car owners for a trip lists a matching route; asking for a ride on it places an order. */
public class FindCarOwnerTest extends AppTestBase {

	@Test
	public void matchingRouteIsListedAndARideIsRequested() {
		// The car owner is signed in only to create the account that owns the route; the
		// passenger's sign-in follows and becomes the app's session.
		String owner = TestSession.signIn(server.getStore(), "13900000008")[1];
		// A route of type 2 with the same end points the passenger searches for.
		String routeId = TestSession.addRoute(server.getStore(), owner, "2", "上海市人民广场", "上海市徐家汇");
		PublishOrderTest.signIn("13800000004");
		// Business type 2 matches the seeded route.
		Intent open = new Intent(RuntimeEnvironment.getApplication(), InputSearchCarownerActivity.class).putExtra("trip", "短途拼车")
				.putExtra("biztypeid", 2);
		InputSearchCarownerActivity form = Robolectric.buildActivity(InputSearchCarownerActivity.class, open).setup().get();
		PublishOrderTest.pick(form, R.id.input_from_location, PublishOrderTest.place("人民广场", "31.238", "121.481"));
		PublishOrderTest.pick(form, R.id.input_to_location, PublishOrderTest.place("徐家汇", "31.201", "121.444"));
		((TextView) form.findViewById(R.id.input_time)).setText("2030-01-01 08:00"); // what the time picker writes
		form.findViewById(R.id.title_right_view).performClick();

		Intent found = shadowOf(form).getNextStartedActivity();
		SearchCarOwnerListActivity owners = Robolectric.buildActivity(SearchCarOwnerListActivity.class, found).setup().get();
		ListView list = owners.findViewById(R.id.pull_dropdown_listview);
		// Index of the first data row, used as position and id of the click.
		int first = list.getHeaderViewsCount();
		// Waits until the list holds at least one row beyond its headers and footers.
		assertTrue(waitFor(() -> list.getAdapter().getCount() > first + list.getFooterViewsCount()));
		list.performItemClick(list.getAdapter().getView(first, null, list), first, first);

		Intent detail = shadowOf(owners).getNextStartedActivity();
		// The detail screen is started for the seeded route.
		assertEquals(routeId, detail.getStringExtra("myrouteid"));
		CarOwnerRouteDetailActivity route = Robolectric.buildActivity(CarOwnerRouteDetailActivity.class, detail).setup().get();
		TextView from = route.findViewById(R.id.from_view);
		assertTrue(waitFor(() -> from.getText().toString().contains("人民广场")));
		route.findViewById(R.id.create_order_button).performClick();
		assertTrue(waitFor(() -> route.isFinishing()));
		// The placed order takes its start from the route's start.
		assertEquals("上海市人民广场", TestSession.lastOrder(server.getStore()).get("location_from").getAsString());
		assertEquals(PassengerDetailMianActivity.class.getName(),
				shadowOf(route).getNextStartedActivity().getComponent().getClassName());
	}
}
