/*
 * Tests invitations between passengers on bus-companion orders, with two accounts taking turns on
 * one device. login shuts down the IM SDK, clears the cached user and IM account, signs in through
 * PublishOrderTest and builds MainActivity, waiting until AppContext.runningCount reaches 1. The
 * tests rely on IM messages sent while the other account was signed in arriving on that login.
 * orders creates the inviter's IM group through ChatHelper and seeds both orders. nearby and
 * nearbyFromTrips open the nearby list directly or through the trips page, and row waits for its
 * first data row. The tests cover accepting into the group chat, accepting into a group that does
 * not exist, refusing, and opening the list for a closed order.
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
import android.widget.ListView;
import android.widget.TextView;

import com.cp.app.AppContext;
import com.cp.app.AppTestBase;
import com.cp.app.R;
import com.cp.app.cache.OrderDao;
import com.cp.app.cache.ThirdAccountCache;
import com.cp.app.cache.UserInfoDao;
import com.cp.app.main.MainActivity;
import com.cp.app.thr3.im.chat.ChatHelper;
import com.cp.app.thr3.im.chat.ChattingActivity;
import com.synelix.sdk.ECDevice;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.TestSession;

/** Fellow passengers: an invitation over IM, and the invitee accepting it in the nearby list or on the flash-invite screen. */
public class NearbyFriendsTest extends AppTestBase {

	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void signOut() {
		// Shuts the IM SDK down after each test so the next login starts without a session.
		ECDevice.unInitial();
	}

	/** What a login leaves, then the main screen, which brings the IM account up; returns {aid, voip}. */
	public static String[] login(String mobile) {
		// The previous account's IM session is closed before the account changes.
		ECDevice.unInitial();
		// The previous account's cached user and IM account are cleared, so findThirdAccount below
		// can only return this login's account.
		UserInfoDao.getInstance().deleteUserInfo();
		ThirdAccountCache.getInstance().deleteThirdAccount();
		String aid = PublishOrderTest.signIn(mobile);
		// Reset so the wait below sees this login reach 1, not an earlier one.
		AppContext.runningCount = 0;
		Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue(waitFor(() -> AppContext.runningCount == 1));
		// Element 0 is the account id, element 1 the IM voip account.
		return new String[] { aid, ThirdAccountCache.getInstance().findThirdAccount().getVoipaccount() };
	}

	/** Ann's bus-companion order with its IM group (as the publish screen makes one) and Bob's near it; returns their ids. */
	static String[] orders(String[] ann, String[] bob) {
		// A one-element array lets the callback lambda write the id.
		String[] group = new String[1];
		// The callback receives the id of the group created next.
		ChatHelper.groupIdCallback = id -> group[0] = id;
		// Creates the group with the inviter's voip account, element 1 of login's result.
		ChatHelper.createChatGroupAndInvite(new String[] { ann[1] }, RuntimeEnvironment.getApplication(), "");
		assertTrue(waitFor(() -> group[0] != null));
		String bobOrder = TestSession.addOrder(server.getStore(), bob[0], "上海市人民广场", "上海市徐家汇", "biztypeid", "1");
		// Only the inviter's order carries the group id.
		String annOrder = TestSession.addOrder(server.getStore(), ann[0], "上海市人民广场", "上海市徐家汇", "biztypeid", "1",
				"groupsign", group[0]);
		return new String[] { annOrder, bobOrder, group[0] };
	}

	private ActivityController<NearbyFriendsListActivity> nearby(String orderId) {
		Intent open = new Intent(app, NearbyFriendsListActivity.class).putExtra("orderid", orderId);
		return Robolectric.buildActivity(NearbyFriendsListActivity.class, open).setup();
	}

	/** The way to the list from the passenger page: its first tab's trips, the order's 附近拼友 button. */
	private NearbyFriendsListActivity nearbyFromTrips() {
		Intent open = new Intent(app, PassengerDetailMianActivity.class).putExtra("jump", 0);
		PassengerDetailMianActivity trips = Robolectric.buildActivity(PassengerDetailMianActivity.class, open).setup().get();
		assertTrue(waitFor(() -> trips.findViewById(R.id.listView) != null
				&& ((ListView) trips.findViewById(R.id.listView)).getAdapter() != null));
		ListView list = trips.findViewById(R.id.listView);
		assertTrue(waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount()));
		// The secondary button of the first data row in the first tab.
		TextView nearby = list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.txtSecondaryActionButton);
		assertEquals("附近拼友", nearby.getText().toString());
		nearby.performClick();
		// Opens the list from the intent the button started.
		return Robolectric.buildActivity(NearbyFriendsListActivity.class, shadowOf(trips).getNextStartedActivity()).setup().get();
	}

	/** The first row of the nearby list, once loaded. */
	private View row(NearbyFriendsListActivity screen) {
		ListView list = screen.findViewById(R.id.lv_nearby);
		// Waits for a row beyond the headers and footers.
		assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount()
				+ list.getFooterViewsCount()));
		return list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
	}

	@Test
	public void invitationReachesTheInviteeWhoAcceptsAndJoinsTheGroupChat() {
		// The invitee signs in first, so the inviter's sign-in leaves the app on the inviter's
		// account.
		String[] bob = login("13800000031");
		String[] ann = login("13800000032");
		String[] ids = orders(ann, bob);
		ActivityController<NearbyFriendsListActivity> annScreen = nearby(ids[0]);
		NearbyFriendsListActivity annList = annScreen.get();
		View bobRow = row(annList);
		// The row shows the invitee's mobile number as the name.
		assertEquals("13800000031", ((TextView) bobRow.findViewById(R.id.list_item_order_passenger_name)).getText().toString());
		assertEquals(View.VISIBLE, annList.findViewById(R.id.rl_item_top).getVisibility()); // the group's header
		bobRow.findViewById(R.id.list_item_order_passenger_invite).performClick();
		// The row is read again after the click; its status is now the invited text.
		assertEquals("已邀请", ((TextView) row(annList).findViewById(R.id.list_item_order_passenger_status)).getText().toString());
		annScreen.pause().stop().destroy(); // Ann leaves the screen before Bob uses the device

		login("13800000031"); // Bob's device gets the invitation over IM
		assertTrue(waitFor(() -> OrderDao.getInstance().getOrderStatus(app, ids[0]) != null));
		// The invitation is stored under the inviter's order with status 4.
		assertEquals("4", OrderDao.getInstance().getOrderStatus(app, ids[0]).getInvitestatus());
		NearbyFriendsListActivity bobList = nearbyFromTrips();
		View annRow = row(bobList);
		// On the invitee's side the row shows the layout with the accept and reject buttons.
		assertEquals(View.VISIBLE, annRow.findViewById(R.id.list_item_order_passenger_status_layout).getVisibility());
		annRow.findViewById(R.id.list_item_order_item_cancel).performClick(); // 接受
		// peek waits without taking the intent off the queue.
		assertTrue(waitFor(() -> shadowOf(bobList).peekNextStartedActivity() != null));
		Intent chat = shadowOf(bobList).getNextStartedActivity();
		assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(ids[2], chat.getStringExtra("groupId"));
		// The invitee's order now carries the group id.
		assertEquals(ids[2], TestSession.order(server.getStore(), ids[1]).get("groupsign").getAsString());
	}

	@Test
	public void acceptingWhenTheGroupCannotBeJoinedOpensNoChat() {
		String[] bob = login("13800000035");
		// The invitee signs in first, then the inviter, whose result goes straight into orders.
		String[] ids = orders(login("13800000036"), bob);
		ActivityController<NearbyFriendsListActivity> annScreen = nearby(ids[0]);
		row(annScreen.get()).findViewById(R.id.list_item_order_passenger_invite).performClick();
		annScreen.pause().stop().destroy();
		TestSession.order(server.getStore(), ids[0]).addProperty("groupsign", "gone"); // no such IM group

		login("13800000035");
		assertTrue(waitFor(() -> OrderDao.getInstance().getOrderStatus(app, ids[0]) != null));
		NearbyFriendsListActivity bobList = nearbyFromTrips();
		row(bobList).findViewById(R.id.list_item_order_item_cancel).performClick(); // 接受
		// The invitee's order takes the group id on the server before the IM join is tried.
		assertTrue(waitFor(() -> "gone".equals(TestSession.order(server.getStore(), ids[1]).get("groupsign").getAsString())));
		long end = System.currentTimeMillis() + 1000; // the join's refusal arrives
		// The result is ignored: the call only spends a second, so a chat started late would still
		// be seen below.
		waitFor(() -> System.currentTimeMillis() > end);
		// No chat is started when the join fails.
		assertEquals(null, shadowOf(bobList).getNextStartedActivity());
	}

	@Test
	public void refusalReachesTheInviterWhoseListShowsIt() {
		String[] bob = login("13800000033");
		String[] ann = login("13800000034");
		String[] ids = orders(ann, bob);
		ActivityController<NearbyFriendsListActivity> annScreen = nearby(ids[0]);
		row(annScreen.get()).findViewById(R.id.list_item_order_passenger_invite).performClick();
		annScreen.pause().stop().destroy();

		login("13800000033");
		assertTrue(waitFor(() -> OrderDao.getInstance().getOrderStatus(app, ids[0]) != null));
		// Here the list is opened directly by the invitee's order id, not through the trips page.
		NearbyFriendsListActivity bobList = nearby(ids[1]).get();
		row(bobList).findViewById(R.id.list_item_order_item_reject).performClick();
		// The row shows the refused text as soon as the reject button is clicked.
		assertEquals("拒绝拼车", ((TextView) row(bobList).findViewById(R.id.list_item_order_passenger_status)).getText().toString());

		login("13800000034"); // Ann's device gets the refusal over IM; its notification opens her own order's list
		assertTrue(waitFor(() -> OrderDao.getInstance().getOrderStatus(app, ids[1]) != null));
		// The notification with id 1 is the one the refusal posted.
		Notification shown = shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).getNotification(1);
		NearbyFriendsListActivity annList = Robolectric.buildActivity(NearbyFriendsListActivity.class,
				shadowOf(shown.contentIntent).getSavedIntent()).setup().get();
		View bobRow = row(annList);
		// The inviter's list shows the group's header again.
		assertEquals(View.VISIBLE, annList.findViewById(R.id.rl_item_top).getVisibility());
		assertEquals("拒绝拼车", ((TextView) bobRow.findViewById(R.id.list_item_order_passenger_status)).getText().toString());
		// The refused invitee's order stays without a group.
		assertEquals("", TestSession.order(server.getStore(), ids[1]).get("groupsign").getAsString());
	}

	@Test
	public void listOfAnOrderNoLongerOpenIsRefused() {
		String aid = PublishOrderTest.signIn("13800000035");
		// An order with status 2, already closed.
		String orderId = TestSession.addOrder(server.getStore(), aid, "上海市人民广场", "上海市徐家汇", "biztypeid", "1",
				"orderstatus", "2");
		NearbyFriendsListActivity list = nearby(orderId).get();
		// The screen refuses the list with a toast.
		assertTrue(waitFor(() -> "订单不存在或已失效".equals(ShadowToast.getTextOfLatestToast())));
		// No group header is shown for the closed order.
		assertEquals(View.GONE, list.findViewById(R.id.rl_item_top).getVisibility());
	}
}
