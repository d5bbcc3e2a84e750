/*
 * Checks the passenger's trips page: the first tab counts and lists the open order, and the
 * history list shows the finished one. Clicking a row in either list starts the order detail with
 * that order's id. Both lists load asynchronously, so each is waited on until it has a row beyond
 * its headers and footers.
 */
package com.cp.app.carpool.passenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cp.app.AppTestBase;
import com.cp.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.TestSession;

/** My trips: the open order is counted and listed in the first tab, the finished one in the history tab; tapping each opens its detail. */
public class MyTripsTest extends AppTestBase {

	@Test
	public void openOrderIsListedAndOpensItsDetail() {
		String aid = PublishOrderTest.signIn("13800000003");
		// The open order, listed in the first tab.
		String orderId = TestSession.addOrder(server.getStore(), aid, "上海市中山公园", "上海市陆家嘴");
		// Taken, paid and pstatus 1: listed in history, not in the first tab.
		String finished = TestSession.addOrder(server.getStore(), aid, "上海市徐家汇", "上海市陆家嘴", "orderstatus", "1",
				"paystatus", "1", "pstatus", "1");
		Intent open = new Intent(RuntimeEnvironment.getApplication(), PassengerDetailMianActivity.class).putExtra("jump", 0);
		PassengerDetailMianActivity trips = Robolectric.buildActivity(PassengerDetailMianActivity.class, open).setup().get();
		TextView count = trips.findViewById(R.id.tv_count1);
		// Waits until the first tab's list exists and has its adapter.
		assertTrue(waitFor(() -> trips.findViewById(R.id.listView) != null
				&& ((ListView) trips.findViewById(R.id.listView)).getAdapter() != null));
		ListView list = trips.findViewById(R.id.listView);
		assertTrue(waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount()));
		// Only the open order is counted.
		assertEquals("1", count.getText().toString());
		// The first data row comes after the headers.
		int row = list.getHeaderViewsCount();
		assertEquals("上海市中山公园", ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.txtFromSite)).getText());

		// The row view, position and id are all that data row.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		Intent detail = shadowOf(trips).getNextStartedActivity();
		assertEquals(OrderFormDetailMainActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(orderId, detail.getStringExtra("orderid"));

		ListView history = trips.findViewById(R.id.pull_dropdown_listview); // the third tab, laid out with the others
		assertTrue(waitFor(() -> history.getAdapter() != null
				&& history.getAdapter().getCount() > history.getHeaderViewsCount() + history.getFooterViewsCount()));
		row = history.getHeaderViewsCount();
		View drawn = history.getAdapter().getView(row, null, history);
		assertEquals("已完成", ((TextView) drawn.findViewById(R.id.status)).getText().toString());
		history.performItemClick(drawn, row, row);
		// Clicking the history row starts the detail for the finished order.
		assertEquals(finished, shadowOf(trips).getNextStartedActivity().getStringExtra("orderid"));
	}
}
