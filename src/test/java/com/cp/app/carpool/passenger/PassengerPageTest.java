/*
 * Exercises the passenger page of MainActivity for a signed-in passenger with one open order. The
 * page shows the order count, with a right-hand arrow drawable when the count rose, plus a
 * two-page banner and dots. Tabs, popup entries and trip chooser buttons each start another screen
 * with set extras. start seeds the session and the order before the activity is built, so the
 * first load already counts the order. The local tap runs the main looper before reading the
 * started intent, and popup reaches the record fragment's popup window.
 */
package com.cp.app.carpool.passenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cp.app.AppConfig;
import com.cp.app.AppTestBase;
import com.cp.app.R;
import com.cp.app.main.MainActivity;
import com.cp.app.util.RefreshViewBroadcaster;
import com.cp.app.widget.view.ActionPopupWindow;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.TestSession;

/** The passenger page, the main screen's first: banner, counts, tabs, the search popup and the trip chooser. */
public class PassengerPageTest extends AppTestBase {

	/**
	 * Built by start, which every test calls first.
	 */
	private MainActivity main;

	/** Signs in with one open order and starts the main screen; returns the aid. */
	private String start(String mobile) {
		String aid = PublishOrderTest.signIn(mobile);
		TestSession.addOrder(server.getStore(), aid, "上海市人民广场", "上海市徐家汇");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		return aid;
	}

	private Intent tap(int id) {
		main.findViewById(id).performClick();
		// A click may post its work to the main looper; idling it lets the activity start before
		// the intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(main).getNextStartedActivity();
		// Each tap here must start a screen; the intent is consumed, so the next call sees only
		// its own.
		assertNotNull(next);
		return next;
	}

	@Test
	public void bannerCountsTabsAndSearchPopup() {
		String aid = start("13800000012");
		TextView count = main.findViewById(R.id.result_1);
		assertTrue(waitFor(() -> "1".equals(count.getText().toString())));
		assertNotNull(count.getCompoundDrawables()[2]); // above the stored 0: the up arrow
		assertNull(((TextView) main.findViewById(R.id.result_2)).getCompoundDrawables()[2]);
		assertEquals("匹配中", ((TextView) main.findViewById(R.id.title_2)).getText().toString());
		assertEquals(2, ((ViewPager) main.findViewById(R.id.view_pager)).getAdapter().getCount());
		assertEquals(2, ((ViewGroup) main.findViewById(R.id.dots)).getChildCount());

		Intent trips = tap(R.id.tab_2);
		assertEquals(PassengerDetailMianActivity.class.getName(), trips.getComponent().getClassName());
		// The trip tab sends jump 1, while the order detail's cancel sends 2.
		assertEquals(1, trips.getIntExtra("jump", -1));
		TestSession.addOrder(server.getStore(), aid, "上海市中山公园", "上海市陆家嘴");
		Robolectric.buildActivity(PassengerDetailMianActivity.class, trips).setup();
		assertTrue(waitFor(() -> "2".equals(count.getText().toString()))); // the trips screen's count, by broadcast

		main.findViewById(R.id.search_pic).performClick();
		assertTrue(popup().isShowing());
		Intent search = tapInPopup(R.id.txt_popup_visitorcamera_action3);
		assertEquals(InputSearchCarownerActivity.class.getName(), search.getComponent().getClassName());
		// The popup's third action searches car owners for long trips with biztypeid 4, the same
		// value the chooser's long-trip button sends.
		assertEquals("长途行程", search.getStringExtra("trip"));
		assertEquals(4, search.getIntExtra("biztypeid", -1));
	}

	private ActionPopupWindow popup() {
		// The fragment is found by type because the test holds no reference to it; with none
		// attached the result is null.
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof PassengerRecordFragment) {
				return ((PassengerRecordFragment) f).getPopupWindow();
			}
		}
		return null;
	}

	private Intent tapInPopup(int id) {
		popup().getContentView().findViewById(id).performClick();
		// Unlike tap, this does not idle the looper, so the popup click must start the screen at
		// once.
		Intent next = shadowOf(main).getNextStartedActivity();
		assertNotNull(next);
		return next;
	}

	@Test
	public void unchangedCountLosesTheArrowAndANewOrderBringsItBack() {
		String aid = start("13800000013");
		TextView count = main.findViewById(R.id.result_1);
		assertTrue(waitFor(() -> count.getCompoundDrawables()[2] != null));
		RefreshViewBroadcaster.sendRefreshBroadcast(main, 3, ""); // what a publish or cancel sends
		// The first load stored 1, so a reload that still finds 1 drops the arrow; a second order
		// raises the count to 2 and brings the arrow back.
		assertTrue(waitFor(() -> count.getCompoundDrawables()[2] == null));
		assertEquals("1", count.getText().toString());
		TestSession.addOrder(server.getStore(), aid, "上海市中山公园", "上海市陆家嘴");
		RefreshViewBroadcaster.sendRefreshBroadcast(main, 3, "");
		assertTrue(waitFor(() -> "2".equals(count.getText().toString()) && count.getCompoundDrawables()[2] != null));
	}

	@Test
	public void tripChooserEntriesOpenThePublishScreen() {
		start("13800000014");
		// Each chooser entry opens SelectAddressActivity with its own type key; the short trip's
		// title is the button's own text, while bus and toll use string resources.
		Intent order = tap(R.id.order_two_text);
		assertEquals(SelectAddressActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("order_type", order.getStringExtra(AppConfig.APPOINTMENTS_TYPE_KEY));
		assertEquals(((TextView) main.findViewById(R.id.order_two_text)).getText().toString(), order.getStringExtra("title"));
		Intent bus = tap(R.id.bus_type_button);
		assertEquals("bus_type", bus.getStringExtra(AppConfig.APPOINTMENTS_TYPE_KEY));
		assertEquals(main.getString(R.string.bus_line_hint), bus.getStringExtra("title"));
		Intent toll = tap(R.id.toll_two_text);
		assertEquals("toll_type", toll.getStringExtra(AppConfig.APPOINTMENTS_TYPE_KEY));
		assertEquals(main.getString(R.string.toll_hint_two), toll.getStringExtra("title"));
		// Month and long trip are checked only by their type key and biztypeid 4.
		assertEquals("month_type", tap(R.id.month_type_button).getStringExtra(AppConfig.APPOINTMENTS_TYPE_KEY));
		assertEquals(4, tap(R.id.long_trip).getIntExtra("biztypeid", -1));
	}
}
