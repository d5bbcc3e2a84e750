/*
 * Tests a car owner taking an open order from the list of one business type. setUp signs in a
 * passenger and a car owner whose review passed. carOwner, which other car-owner tests share,
 * passes the review on the server, saves the key and user id in the app's prefs and stores a local
 * user record marked as car owner. The test loads the list, adds an order and pauses then resumes
 * to reload it, taps the row's button and confirms. It then checks the order in the store and the
 * chat screen that is started.
 */
package com.cp.app.carpool.carowner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.cp.app.AppContext;
import com.cp.app.AppTestBase;
import com.cp.app.R;
import com.cp.app.cache.UserInfoDao;
import com.cp.app.dto.person.UserInfoDtoForNewDone;
import com.cp.app.thr3.im.chat.ChattingActivity;
import com.cp.app.util.AppPrefs;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.TestSession;

/** A car owner takes a passenger's order from the list of its business type. */
public class SeizeOrderTest extends AppTestBase {

	private Application app;
	private String passenger;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// The passenger signs in first so that carOwner leaves the app on the car owner's session.
		passenger = TestSession.signIn(server.getStore(), "13900000001")[1];
		carOwner("13900000002");
	}

	/** Signs mobile in as a car owner whom the review passed. */
	static String carOwner(String mobile) {
		Application app = RuntimeEnvironment.getApplication();
		String[] session = TestSession.signIn(server.getStore(), mobile);
		// Passes the account's review on the server.
		server.getStore().review(session[1], true, "");
		// The key and user id are what the app's requests sign in with.
		AppPrefs.setServerKey(app, session[0]);
		AppPrefs.setUserId(app, session[1]);
		UserInfoDtoForNewDone me = new UserInfoDtoForNewDone();
		me.setAid(session[1]);
		me.setNickname(mobile);
		// Marks the local user as a car owner.
		me.setIscarowner("1");
		UserInfoDao.getInstance().saveUserInfo(me);
		AppContext.runningCount = 0; // no IM sign-in yet, whatever an earlier test left
		return session[1];
	}

	@Test
	public void seizedOrderIsTakenAndTheChatOpens() {
		TestSession.addOrder(server.getStore(), passenger, "上海市南京西路", "上海市徐家汇");
		// Lists orders of business type 2.
		Intent open = new Intent(app, MoreBizTypeOrderActivity.class).putExtra("carpool_type", 2);
		ActivityController<MoreBizTypeOrderActivity> screen = Robolectric.buildActivity(MoreBizTypeOrderActivity.class, open).setup();
		MoreBizTypeOrderActivity list = screen.get();
		ListView rows = list.findViewById(R.id.xlv_order_list);
		// Only the first seeded order is open yet.
		assertTrue(waitFor(() -> list.orderList.size() == 1));
		// Coming back to the screen reloads the list in place.
		String orderId = TestSession.addOrder(server.getStore(), passenger, "上海市人民广场", "上海市徐家汇");
		screen.pause().resume();
		// The wait stops at 2 or more, and the exact check then fails if the reload had added rows
		// to the old list (giving 3) instead of replacing it.
		assertTrue(waitFor(() -> list.orderList.size() >= 2));
		assertEquals(2, list.orderList.size());
		// row 0 of the list is the pull-to-refresh header
		assertEquals("上海市人民广场", ((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.from_textview)).getText().toString());

		// Row 1 holds the order added last, so the newest order comes first; its status button
		// opens the confirm dialog.
		rows.getAdapter().getView(1, null, rows).findViewById(R.id.status_btn).performClick();
		assertTrue(tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认"));
		JsonObject order = TestSession.lastOrder(server.getStore());
		// The list screen finishes once the take succeeds.
		assertTrue(waitFor(() -> list.isFinishing()));
		assertEquals("1", order.get("orderstatus").getAsString());
		assertEquals(AppPrefs.getUserId(app), order.get("carowneraid").getAsString());
		// The list still holds one order, the one not taken.
		assertEquals(1, list.orderList.size());
		Intent chat = shadowOf(list).getNextStartedActivity();
		assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
		// The chat is started with the color extra set to 1.
		assertEquals("1", chat.getStringExtra("color"));
		assertEquals(orderId, order.get("orderid").getAsString());
	}
}
