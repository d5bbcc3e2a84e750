/*
 * Tests the flash invitation from the invitee's side. invite signs both passengers in through
 * NearbyFriendsTest.login, seeds their orders and the inviter's group, and sends the invitation
 * from the inviter's nearby list. It then signs the invitee in again so the IM message is stored
 * in OrderDao and a notification is posted. openNotification follows that notification into the
 * invitation screen. The tests cover agreeing, rejecting, agreeing after the inviter cancelled,
 * and agreeing when the group cannot be joined, checking the store, the started screen or what the
 * inviter's device gets after signing in again.
 */
package com.cp.app.carpool.passenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cp.app.AppTestBase;
import com.cp.app.R;
import com.cp.app.cache.OrderDao;
import com.cp.app.thr3.im.chat.ChattingActivity;
import com.synelix.sdk.ECDevice;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.TestSession;

/** The flash invitation: its notification opens the invitation, which the invitee agrees to or rejects. */
public class FlashInviteTest extends AppTestBase {

	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void signOut() {
		// Shuts the IM SDK down after each test so the next login starts without a session.
		ECDevice.unInitial();
	}

	/** Ann invites Bob from her nearby list; Bob's device gets it; returns {annOrder, bobOrder, group}. */
	private String[] invite(String bobMobile, String annMobile) {
		// The invitee signs in first, so the inviter's sign-in leaves the app on the inviter's
		// account.
		String[] bob = NearbyFriendsTest.login(bobMobile);
		String[] ann = NearbyFriendsTest.login(annMobile);
		String[] ids = NearbyFriendsTest.orders(ann, bob);
		Intent open = new Intent(app, NearbyFriendsListActivity.class).putExtra("orderid", ids[0]);
		ActivityController<NearbyFriendsListActivity> screen = Robolectric.buildActivity(NearbyFriendsListActivity.class, open).setup();
		assertTrue(waitFor(() -> screen.get().nearbyAdapter.getCount() > 0)); // Bob's order first, the newest
		// Row 0 is the invitee's order.
		screen.get().nearbyAdapter.getView(0, null, null).findViewById(R.id.list_item_order_passenger_invite).performClick();
		// The inviter's screen is closed before the account changes.
		screen.pause().stop().destroy();
		// Signing the invitee in again brings the invitation over IM.
		NearbyFriendsTest.login(bobMobile);
		// The invitation is stored locally under the inviter's order id.
		assertTrue(waitFor(() -> OrderDao.getInstance().getOrderStatus(app, ids[0]) != null));
		return ids;
	}

	/** The invitation screen the notification opens, once loaded. */
	private FlashOrderInvateDetailActivity openNotification() {
		// The notification with id 1 is the one the invitation posted.
		Notification shown = shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).getNotification(1);
		// The intent wrapped in the notification's PendingIntent, used to build the screen.
		Intent open = shadowOf(shown.contentIntent).getSavedIntent();
		assertEquals(FlashOrderInvateDetailActivity.class.getName(), open.getComponent().getClassName());
		FlashOrderInvateDetailActivity screen = Robolectric.buildActivity(FlashOrderInvateDetailActivity.class, open).setup().get();
		TextView from = screen.findViewById(R.id.goalong_from_location);
		// Waits until the screen shows the loaded invitation.
		assertTrue(waitFor(() -> "上海市人民广场".equals(from.getText().toString())));
		return screen;
	}

	@Test
	public void agreeingJoinsTheGroupAndOpensItsChat() {
		String[] ids = invite("13800000041", "13800000042");
		FlashOrderInvateDetailActivity screen = openNotification();
		assertTrue(((TextView) screen.findViewById(R.id.carpool_price)).getText().toString().contains("￥10.00"));
		screen.findViewById(R.id.invata_agree_button).performClick();
		// peek waits without taking the intent off the queue; get takes it on the next line.
		assertTrue(waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null));
		Intent chat = shadowOf(screen).getNextStartedActivity();
		assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(ids[2], chat.getStringExtra("groupId"));
		// The invitee's order now carries the group id.
		assertEquals(ids[2], TestSession.order(server.getStore(), ids[1]).get("groupsign").getAsString());

		NearbyFriendsTest.login("13800000042"); // Ann's device gets the acceptance
		assertTrue(waitFor(() -> OrderDao.getInstance().getOrderStatus(app, ids[1]) != null));
		// An accepted invitation is stored with status 1; a rejected one with 2, as the next test
		// checks.
		assertEquals("1", OrderDao.getInstance().getOrderStatus(app, ids[1]).getInvitestatus());
	}

	@Test
	public void rejectingTellsTheInviterAndMarksTheInvitationHandled() {
		String[] ids = invite("13800000043", "13800000044");
		FlashOrderInvateDetailActivity screen = openNotification();
		screen.findViewById(R.id.invata_reject_button).performClick();
		// After rejecting, the status text changes to the handled text and the reject button is
		// hidden.
		assertTrue(waitFor(() -> "已处理".equals(((TextView) screen.findViewById(R.id.trip_status_text)).getText().toString())));
		assertEquals(View.GONE, screen.findViewById(R.id.invata_reject_button).getVisibility());

		NearbyFriendsTest.login("13800000044"); // Ann's device gets the refusal
		assertTrue(waitFor(() -> OrderDao.getInstance().getOrderStatus(app, ids[1]) != null));
		assertEquals("2", OrderDao.getInstance().getOrderStatus(app, ids[1]).getInvitestatus());
	}

	@Test
	public void agreeingAfterTheInviterCancelledIsRefused() {
		String[] ids = invite("13800000045", "13800000046");
		FlashOrderInvateDetailActivity screen = openNotification();
		TestSession.order(server.getStore(), ids[0]).addProperty("orderstatus", "2"); // Ann cancels meanwhile
		screen.findViewById(R.id.invata_agree_button).performClick();
		assertTrue(waitFor(() -> "邀请已失效".equals(ShadowToast.getTextOfLatestToast())));
		// No chat is started after the refusal.
		assertEquals(null, shadowOf(screen).getNextStartedActivity());
		// The invitee's order stays without a group.
		assertEquals("", TestSession.order(server.getStore(), ids[1]).get("groupsign").getAsString());
	}

	@Test
	public void agreeingWhenTheGroupCannotBeJoinedOpensNoChat() {
		String[] ids = invite("13800000047", "13800000048");
		TestSession.order(server.getStore(), ids[0]).addProperty("groupsign", "gone"); // no such IM group
		FlashOrderInvateDetailActivity screen = openNotification();
		screen.findViewById(R.id.invata_agree_button).performClick();
		// The invitee's order takes the group id on the server before the IM join is tried.
		assertTrue(waitFor(() -> "gone".equals(TestSession.order(server.getStore(), ids[1]).get("groupsign").getAsString())));
		long end = System.currentTimeMillis() + 1000; // the join's refusal arrives
		// The result is ignored: the call only spends a second, so a chat started late would still
		// be seen below.
		waitFor(() -> System.currentTimeMillis() > end);
		assertEquals(null, shadowOf(screen).getNextStartedActivity());
	}
}
