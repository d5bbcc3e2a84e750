/*
 * Drives the car owner's order-tab screen against orders seeded in the test server's store, and
 * checks how a payment moves an order from the first tab to the second. Three orders taken by the
 * signed-in car owner are seeded and the screen opens on its first tab. The test waits for the
 * rows and tab counts, changes one order's pay status in the store and sends the refresh
 * broadcast. It then switches the pager to the second tab and back, checking that each tab reloads
 * from the store. Each check polls with waitFor because the lists and counts load asynchronously.
 */
package com.cp.app.carpool.carowner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.cp.app.AppTestBase;
import com.cp.app.R;
import com.cp.app.dto.carowner.ResponseGrabOrderDto;
import com.cp.app.util.RefreshViewBroadcaster;
import com.cp.app.widget.activity.FragmentListPagerAdapter;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.TestSession;

/** The car owner's three order tabs: taken and unpaid, paid, and done, each loading its first page and the counts. */
public class OrderTabsTest extends AppTestBase {

	@Test
	public void paidOrderMovesFromTheFirstTabToTheSecond() {
		Application app = RuntimeEnvironment.getApplication();
		// Element 1 of the sign-in result is the account id, the value carOwner stores with
		// setUserId.
		String passenger = TestSession.signIn(server.getStore(), "13900000011")[1];
		// The car owner signs in after the passenger, so the app's stored session is the car
		// owner's.
		String me = SeizeOrderTest.carOwner("13900000012");
		// Taken but unpaid; its id is kept to check at the end which order stays on the first tab.
		String unpaid = TestSession.addOrder(server.getStore(), passenger, "上海市中山公园", "上海市陆家嘴", "orderstatus", "1",
				"carowneraid", me);
		// Taken, paid and pstatus 1, so it is not on the first tab; the third tab's count of 1
		// asserted below is for this order.
		TestSession.addOrder(server.getStore(), passenger, "上海市中山公园", "上海市徐家汇", "orderstatus", "1", "paystatus", "1",
				"pstatus", "1", "carowneraid", me);
		TestSession.addOrder(server.getStore(), passenger, "上海市人民广场", "上海市徐家汇", "orderstatus", "1", "carowneraid", me);
		// The third order, still unpaid; the test edits this object later and expects the screen
		// to see the change.
		JsonObject order = TestSession.lastOrder(server.getStore());

		// The extra key is spelled as the screen reads it; index 0 opens the first tab.
		Intent open = new Intent(app, CarOwnerDoSeizeActivity.class).putExtra("curentIndex", 0);
		CarOwnerDoSeizeActivity tabs = Robolectric.buildActivity(CarOwnerDoSeizeActivity.class, open).setup().visible().get();
		ListView seized = tabs.findViewById(R.id.car_owner_do_seized_pull_listview);
		// The first and third orders are unpaid, so 4 rows means two data rows plus two extra rows
		// (one order later gives a count of 3).
		assertTrue(waitFor(() -> seized.getAdapter() != null && seized.getAdapter().getCount() == 4));
		// Row 1 is the first data row.
		TextView status = seized.getAdapter().getView(1, null, seized).findViewById(R.id.car_owner_grab_order_list_send_status);
		assertEquals("待支付", status.getText().toString());
		TextView takenCount = tabs.findViewById(R.id.tab_title0_count); // the counts load with the first page
		// Two unpaid orders are counted, so the third tab's count can be read right after without
		// another wait.
		assertTrue(waitFor(() -> "2".equals(takenCount.getText().toString())));
		assertEquals("1", ((TextView) tabs.findViewById(R.id.tab_title2_count)).getText().toString());

		// The passenger pays; the push of biz "12" is announced to the open screen as value "20".
		synchronized (server.getStore()) {
			// The change is made under the store's lock so it does not interleave with a request
			// the server is answering on another thread.
			order.addProperty("paystatus", "1");
		}
		// The open screen reloads its counts: the second tab goes from nothing to 1 and the first
		// from 2 to 1.
		RefreshViewBroadcaster.sendRefreshBroadcast(app, 0, "20");
		TextView paidCount = tabs.findViewById(R.id.tab_title1_count);
		assertTrue(waitFor(() -> "1".equals(paidCount.getText().toString())));
		assertEquals("1", takenCount.getText().toString());

		ViewPager pager = tabs.findViewById(R.id.view_pager);
		// Selecting the second tab makes its fragment load its own list.
		pager.setCurrentItem(1);
		ListView paid = ((FragmentListPagerAdapter) pager.getAdapter()).getItem(1).getView()
				.findViewById(R.id.carowner_dealwaitlist_pull_refresh_list);
		// 3 rows is the one paid order plus the same two extra rows.
		assertTrue(waitFor(() -> paid.getAdapter() != null && paid.getAdapter().getCount() == 3));
		TextView payStatus = paid.getAdapter().getView(1, null, paid).findViewById(R.id.carowner_deal_order_isfinished);
		assertEquals("已支付", payStatus.getText().toString());

		pager.setCurrentItem(0); // coming back replaces the rows: the paid order has left the first tab
		// Returning to the first tab drops the paid order: 3 rows, one order.
		assertTrue(waitFor(() -> seized.getAdapter().getCount() == 3));
		// Row 1 is the remaining order, the first one seeded.
		assertEquals(unpaid, ((ResponseGrabOrderDto) seized.getAdapter().getItem(1)).getOrderid());
	}
}
