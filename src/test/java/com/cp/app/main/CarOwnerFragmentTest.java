/*
 * Checks the car owner page, reached from MainActivity by tapping the title. It covers the three
 * order counts and their arrows against counts stored in prefs, the two-slide banner and its
 * cache, and a reload on refresh broadcast 3. It also checks the tiles and order row that start
 * list screens, and the publish popup. The local signIn records an owner review in the stub store
 * and the iscarowner flag in the cached user info, so store and device agree at the start. A
 * non-owner's publish is checked by the server and refused with a toast, then passes once the
 * store's review changes.
 */
package com.cp.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cp.app.AppTestBase;
import com.cp.app.R;
import com.cp.app.cache.RequestPhotoCache;
import com.cp.app.cache.UserInfoDao;
import com.cp.app.carpool.carowner.CarOwnerDoSeizeActivity;
import com.cp.app.carpool.carowner.CarownerPublishRouteActivity;
import com.cp.app.carpool.carowner.MoreBizTypeOrderActivity;
import com.cp.app.dto.person.UserInfoDtoForNewDone;
import com.cp.app.util.AppPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.TestSession;

/** The car owner's page of the main screen: banner, order counts, tiles and the publish popup. */
public class CarOwnerFragmentTest extends AppTestBase {

	/**
	 * Read when the test instance is constructed.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private MainActivity main;

	/** What a login leaves on the device (SignInTest covers the screens); returns the aid. */
	private String signIn(String mobile, boolean owner) {
		// Index 0 is the server key, index 1 the aid.
		String[] session = TestSession.signIn(server.getStore(), mobile);
		// The store's review decides what the server answers when the app checks ownership; the
		// cached flag below only sets what the device starts with.
		server.getStore().review(session[1], owner, "");
		AppPrefs.setServerKey(app, session[0]);
		AppPrefs.setUserId(app, session[1]);
		UserInfoDtoForNewDone me = new UserInfoDtoForNewDone();
		me.setAid(session[1]);
		me.setNickname(mobile);
		me.setIscarowner(owner ? "1" : "0");
		UserInfoDao.getInstance().saveUserInfo(me);
		return session[1];
	}

	/** Starts the main screen and taps the title to switch from the passenger page to this one. */
	private void openPage() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.actionbar_title).performClick();
		// Idling lets the page switch finish before any view is looked up.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private android.view.View popup() {
		for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof CarOwnerFragment) {
				// The popup is reached through the fragment; while no CarOwnerFragment is attached
				// the result is null.
				return ((CarOwnerFragment) f).getPublishPopup().getContentView();
			}
		}
		return null;
	}

	private Intent tap(int id) {
		main.findViewById(id).performClick();
		// No looper idle here, unlike openPage, so the click must start the screen directly.
		Intent next = shadowOf(main).getNextStartedActivity();
		assertNotNull(next);
		return next;
	}

	/** Taps the publish image, then the popup's first type. */
	private void publishShortTrip() {
		main.findViewById(R.id.publish_route_image).performClick();
		// Idling lets the popup show before its action is tapped.
		shadowOf(Looper.getMainLooper()).idle();
		popup().findViewById(R.id.txt_popup_visitorcamera_action1).performClick();
	}

	@Test
	public void countsBannerTilesAndPublish() {
		String passenger = TestSession.signIn(server.getStore(), "13900000201")[1];
		String me = signIn("13900000202", true);
		// Status "1" with this owner counts toward the seized count.
		TestSession.addOrder(server.getStore(), passenger, "人民广场", "徐家汇", "orderstatus", "1", "carowneraid", me);
		TestSession.addOrder(server.getStore(), passenger, "人民广场", "静安寺", "orderstatus", "2", "carowneraid", me); // cancelled: done
		// These stored counts, one per count view, are what a loaded count is compared with; a
		// higher loaded count gets the arrow.
		AppPrefs.setCarOwnerOrderNums(app, "0", "0", "1");
		openPage();

		TextView seized = main.findViewById(R.id.express_order_count_text);
		assertTrue(waitFor(() -> "1".equals(seized.getText().toString())));
		assertEquals("0", ((TextView) main.findViewById(R.id.nearby_passenger_order_count_text)).getText().toString());
		TextView done = main.findViewById(R.id.obtain_ticket_order_count_text);
		assertEquals("1", done.getText().toString());
		assertNotNull(seized.getCompoundDrawables()[2]); // rose from the stored 0
		assertNull(done.getCompoundDrawables()[2]); // the stored 1 stays
		// After the load, the stored first count is replaced by the new seized count 1, so the
		// next load compares against it.
		assertEquals("1", AppPrefs.getCarOwnerOrderNum(app, "carowner_order_nums1"));
		// the car owner's two banners (role "2"), kept for the next start
		assertEquals(2, ((ViewPager) main.findViewById(R.id.banner_pa)).getAdapter().getCount());
		assertEquals(2, ((ViewGroup) main.findViewById(R.id.indicator_li)).getChildCount());
		assertEquals(2, RequestPhotoCache.getInstance().getCarOwnerParams().size());

		// a seize on another screen (broadcast 3) reloads the counts
		TestSession.addOrder(server.getStore(), passenger, "人民广场", "外滩", "orderstatus", "1", "carowneraid", me);
		com.cp.app.util.RefreshViewBroadcaster.sendRefreshBroadcast(app, 3, "");
		// A third seized order plus the broadcast raise the count to 2.
		assertTrue(waitFor(() -> "2".equals(seized.getText().toString())));

		Intent orders = tap(R.id.third_order_layout);
		assertEquals(CarOwnerDoSeizeActivity.class.getName(), orders.getComponent().getClassName());
		// The third order row opens the seize list at index 2.
		assertEquals(2, orders.getIntExtra("curentIndex", -1));
		int[] tiles = { R.id.express_item, R.id.neaby_passenger_item, R.id.obtain_ticket_item, R.id.want_travel_item };
		// The tiles map to carpool_type 1 to 4 in this order.
		for (int i = 0; i < tiles.length; i++) {
			Intent list = tap(tiles[i]);
			assertEquals(MoreBizTypeOrderActivity.class.getName(), list.getComponent().getClassName());
			assertEquals(i + 1, list.getIntExtra("carpool_type", 0));
		}

		publishShortTrip();
		Intent routes = shadowOf(main).getNextStartedActivity();
		assertEquals(CarownerPublishRouteActivity.class.getName(), routes.getComponent().getClassName());
		// The popup's first type passes the first publish title resource as the title.
		assertEquals(app.getString(R.string.carowner_publish_title1), routes.getStringExtra("title"));
	}

	@Test
	public void nonOwnerIsCheckedByTheServerFirst() {
		String me = signIn("13900000203", false);
		openPage();
		publishShortTrip();
		// A non-owner's publish waits for the server's answer, then shows a toast, and no screen
		// opens.
		assertTrue(waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("不是车主")));
		assertNull(shadowOf(main).getNextStartedActivity());

		server.getStore().review(me, true, ""); // the review passes outside the app
		// The same popup action is tapped again, and this time the server's check passes.
		popup().findViewById(R.id.txt_popup_visitorcamera_action1).performClick();
		assertTrue(waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
		assertEquals(CarownerPublishRouteActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// The passed check also rewrites the cached user info's flag to "1".
		assertEquals("1", UserInfoDao.getInstance().getUserInfo().getIscarowner());
	}
}
