/*
 * Tests the app's notification handling under Robolectric against a stub server: pushes delivered
 * through the push agent, business messages one signed-in user sends another over the IM SDK, the
 * menu's unread dot, and whether a notification has sound given the user status and a daily quiet
 * period. Each test writes a session onto the device with signIn, starts MainActivity with
 * startMain, and reads results back through shown (the notification with id 1), opens (the intent
 * it launches) and stored (the local notification records). The IM SDK is uninitialised after
 * every test and between the two users of the IM test.
 */
package com.cp.app.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cp.app.AppContext;
import com.cp.app.AppTestBase;
import com.cp.app.R;
import com.cp.app.cache.NotifyMessageDao;
import com.cp.app.cache.OrderDao;
import com.cp.app.cache.ThirdAccountCache;
import com.cp.app.cache.UserInfoDao;
import com.cp.app.carpool.carowner.CarOwnerOrderDetailsActivity;
import com.cp.app.carpool.carowner.CarOwnerPushMessageActivity;
import com.cp.app.dto.NotifyMessageDtoUpdateForValidNew;
import com.cp.app.dto.passenger.OrderInfo;
import com.cp.app.dto.person.UserInfoDtoForNewDone;
import com.cp.app.main.MainActivity;
import com.cp.app.net.NetRequestBuilder;
import com.cp.app.util.AppPrefs;
import com.cp.app.util.TimeUtils;
import com.cp.app.widget.activity.NotifyMessageList;
import com.cp.app.widget.view.abwheel.AbWheelView;
import com.synelix.sdk.ECChatManager;
import com.synelix.sdk.ECDevice;
import com.synelix.sdk.ECError;
import com.synelix.sdk.im.ECMessage;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.TestSession;

/** Notifications: pushes, business messages over IM, the notification list, status and quiet period. */
public class NotificationsTest extends AppTestBase {

	/**
	 * The application every helper goes through for preferences, the notification manager and the
	 * local store.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Runs after each test, so the next test's startMain does not begin with the previous test's
	 * IM device still initialised.
	 */
	@After
	public void signOut() {
		ECDevice.unInitial();
	}

	/** What a sign-in leaves on the device (SignInTest covers sign-in itself): key, user id, user info; returns the aid. */
	private String signIn(String mobile) {
		// TestSession.signIn returns the server key at index 0 and the aid at index 1, and both go
		// into AppPrefs.
		String[] session = TestSession.signIn(server.getStore(), mobile);
		AppPrefs.setServerKey(app, session[0]);
		AppPrefs.setUserId(app, session[1]);
		UserInfoDtoForNewDone me = new UserInfoDtoForNewDone();
		me.setAid(session[1]);
		// The nickname is "用户" plus the mobile from index 7 on, e.g. "13900000061" gives "用户0061".
		me.setNickname("用户" + mobile.substring(7));
		me.setPhotopath("");
		// Deleting before saving leaves only this mobile's user info, since the IM test signs in
		// two users in turn.
		UserInfoDao.getInstance().deleteUserInfo();
		UserInfoDao.getInstance().saveUserInfo(me);
		// The IM test reads this cache after startMain for the signed-in user's VOIP account, so
		// an earlier user's account must not stay in it.
		ThirdAccountCache.getInstance().deleteThirdAccount();
		return session[1];
	}

	private MainActivity startMain() {
		// Reset to 0 so callers can wait for it to reach 1 after this start.
		AppContext.runningCount = 0;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Four seconds of main-looper time let the start's delayed work run before a test asserts
		// anything.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		return main;
	}

	/** A new-order push for these aliases, as the push server hands it to the app. */
	private static boolean push(String alias, String orderId) throws Exception {
		// The order travels as a JSON string under extra.order; biztypeid "2" is what the first
		// test expects back as the intent's carpool_type.
		JSONObject order = new JSONObject().put("orderid", orderId).put("biztypeid", "2").put("isbid", "0")
				.put("isbig", "0").put("location_from", "人民广场").put("location_to", "徐家汇");
		// alias is a comma-separated list of aids; the first test shows that only a list holding
		// the signed-in user's own aid leads to a notification.
		JSONObject body = new JSONObject().put("alias", alias).put("title", "您附近有一张新的订单")
				.put("extra", new JSONObject().put("order", order.toString()));
		// Tests assert true both for matching and for non-matching aliases, so this result alone
		// does not show whether anything was posted.
		return PushAgent.getInstance(RuntimeEnvironment.getApplication()).deliver(new UMessage(body));
	}

	private Notification shown() {
		// Reads the notification posted under id 1; the sound test checks it after each push, so
		// every push it makes must post under this same id.
		return shadowOf((NotificationManager) app.getSystemService(AppContext.NOTIFICATION_SERVICE)).getNotification(1);
	}

	private Intent opens(Notification n) {
		// The intent saved inside the PendingIntent, i.e. the screen a tap on the notification
		// would start.
		return shadowOf(n.contentIntent).getSavedIntent();
	}

	private List<NotifyMessageDtoUpdateForValidNew> stored() {
		// Returns null while nothing is stored, which the first test asserts before any matching
		// push.
		return NotifyMessageDao.getInstance().getAllNotifyMessages(app);
	}

	@Test
	public void pushForTheUserOpensItsOrderAndOneForAnotherAliasIsIgnored() throws Exception {
		String me = signIn("13900000061");
		MainActivity main = startMain();
		TextView badge = main.findViewById(R.id.neaby_passenger_badge_text);

		// Neither aid matches this user: nothing is posted or stored, and the badge has no bottom
		// drawable (index 3 of getCompoundDrawables).
		assertTrue(push("99999,88888", "301"));
		assertNull(shown());
		assertNull(stored());
		assertNull(badge.getCompoundDrawables()[3]);

		// With the user's own aid in the list, the notification opens the order details with
		// orderId from the payload and carpool_type from its biztypeid.
		assertTrue(push("99999," + me, "302"));
		Intent open = opens(shown());
		assertEquals(CarOwnerOrderDetailsActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("302", open.getStringExtra("orderId"));
		assertEquals(2, open.getIntExtra("carpool_type", 0));
		assertEquals(1, stored().size());
		assertEquals("2001", stored().get(0).getCmd());
		// refresh code 11 marks the car owner page's tile of the order's type
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNotNull(badge.getCompoundDrawables()[3]);
	}

	/** The sender's screen: a business message sent the way the order screens send one. */
	private static class Sender extends ContextWrapper implements ECChatManager.OnSendMessageListener {
		/**
		 * Wrapping the application lets it pass as the Context sendNetRequest takes; the send
		 * callbacks stay empty because the test checks only what the receiver ends up with.
		 */
		Sender(Application app) {
			super(app);
		}

		public void onSendMessageComplete(ECError error, ECMessage msg) {
		}

		public void onProgress(int total, int progress) {
		}

		public void onComplete(ECError error) {
		}
	}

	/**
	 * Sends under request code "1001" with three maps: the receiver's VOIP account, the business
	 * code under biz_info, and user fields given as key, value pairs, e.g. send(v, "7", "orderid",
	 * "400") puts orderid=400.
	 */
	private void send(String to, String code, String... user) {
		Map<String, Object> commun = new HashMap<String, Object>();
		commun.put("VOIP", to);
		Map<String, Object> biz = new HashMap<String, Object>();
		biz.put("biz_info", code);
		Map<String, Object> info = new HashMap<String, Object>();
		// Steps by two over key, value pairs; an odd count of user arguments makes user[i + 1]
		// throw ArrayIndexOutOfBoundsException.
		for (int i = 0; i < user.length; i += 2) {
			info.put(user[i], user[i + 1]);
		}
		NetRequestBuilder.sendNetRequest(new Sender(app), "1001", commun, biz, info);
	}

	/**
	 * Saves a local order for aid with remind_state "0", so a later business message about this
	 * order id has a row whose change the IM test can see.
	 */
	private OrderInfo order(String aid, String orderId) {
		OrderInfo o = new OrderInfo();
		o.setAid(aid);
		o.setOrderid(orderId);
		o.setBiztypeid(2);
		o.setRemind_state("0");
		OrderDao.getInstance().saveOrUpdateOrderInfo(app, o);
		return o;
	}

	@Test
	public void businessMessagesOverImUpdateTheirOrderAndStoreOneNotificationEach() {
		// The first user signs in only to get its VOIP account and local orders 401 and 402; its
		// IM is then uninitialised so the second user can send.
		String me = signIn("13900000062");
		startMain();
		// Waits for the start's IM initialisation, counted in runningCount, before reading the
		// VOIP account.
		assertTrue(waitFor(() -> AppContext.runningCount == 1));
		String myVoip = ThirdAccountCache.getInstance().findThirdAccount().getVoipaccount();
		order(me, "401");
		order(me, "402");
		ECDevice.unInitial();

		signIn("13900000063");
		startMain();
		assertTrue(waitFor(() -> AppContext.runningCount == 1));
		// 7: the car owner agreed to the flash invitation (OrderNotifyHandler); 11: a new bid (PassengerNotifyHandler)
		send(myVoip, "7", "content", "同意了你的闪约邀请", "orderid", "400", "inviteId", "401", "amount", "15.00", "biztypeid", "1");
		// Two seconds of looper time after each send let it complete before the next one.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		send(myVoip, "11", "content", "有最新竞价！", "orderid", "402", "dealamount", "18.00", "biztypeid", "2");
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// 2: a passenger asks to ride on my route (PassengerNotifyHandler); its notification is the one left
		send(myVoip, "2", "content", "请求搭车", "orderid", "403", "location_from", "人民广场", "location_to", "徐家汇",
				"amount", "20.00", "go_time", "2030-01-01 08:00:00", "biztypeid", "2");
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		ECDevice.unInitial();

		// Back as the first user, the three messages are expected to be received on this start;
		// waitFor polls until three notifications are stored.
		signIn("13900000062");
		MainActivity main = startMain();
		assertTrue(waitFor(() -> stored() != null && stored().size() == 3));
		// Code 7 with inviteId 401 moves order 401 to remind_state "8" with amount 15.00, sets
		// order 400's invite status to "1" and stores a notification under order 400.
		OrderInfo invited = OrderDao.getInstance().getOrderInfo(app, "401");
		assertEquals("8", invited.getRemind_state());
		assertEquals("15.00", invited.getAmount());
		assertEquals("1", OrderDao.getInstance().getOrderStatus(app, "400").getInvitestatus());
		// Code 11 moves order 402 to remind_state "1" and takes dealamount as its current amount.
		OrderInfo bid = OrderDao.getInstance().getOrderInfo(app, "402");
		assertEquals("1", bid.getRemind_state());
		assertEquals("18.00", bid.getCurrentamount());
		assertNotNull(NotifyMessageDao.getInstance().getNotifyByOrderId(app, "400"));

		// the menu's unread dot shows until the notification list is opened from it
		View dot = main.findViewById(R.id.notify_dot);
		assertEquals(View.VISIBLE, dot.getVisibility());
		// Opens the user menu, then taps its notification entry: the dot hides, the show-news flag
		// clears and NotifyMessageList is started.
		main.findViewById(R.id.actionbar_user_icon).performClick();
		main.findViewById(R.id.text_notify).performClick();
		assertEquals(View.GONE, dot.getVisibility());
		assertFalse(AppPrefs.isShowNews(app));
		assertEquals(NotifyMessageList.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// the ride request's notification opens the request with the message stored
		CarOwnerPushMessageActivity request = Robolectric.buildActivity(CarOwnerPushMessageActivity.class, opens(shown())).setup().get();
		assertEquals("人民广场", ((TextView) request.findViewById(R.id.txt_from)).getText().toString());
		// The amount is shown with the fullwidth currency sign U+FFE5 in front.
		assertEquals("\uffe520.00", ((TextView) request.findViewById(R.id.txt_amount)).getText().toString());
	}

	/** Picks a status in the sliding menu's picker, as a person scrolls the wheel and confirms. */
	private void pickStatus(MainActivity main, int index) {
		// Tapping the status text opens the wheel picker; idle lets it show.
		main.findViewById(R.id.user_status_text).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// the latest picker: a late reply to the start's requests may show a loading dialog after it
		View picker = null;
		// Each dialog whose decor view holds the wheel overwrites picker, so the last one in the
		// shown list wins; if none has it, picker stays null and the next line throws
		// NullPointerException.
		for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
			View root = d.getWindow().getDecorView();
			picker = root.findViewById(R.id.ab_wheel_view_text) != null ? root : picker;
		}
		((AbWheelView) picker.findViewById(R.id.ab_wheel_view_text)).setCurrentItem(index);
		picker.findViewById(R.id.ab_btn_set).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void soundPlaysOnlyWhenTheStatusAndTheQuietPeriodAllow() throws Exception {
		String me = signIn("13900000064");
		MainActivity main = startMain();
		// Index 1 is "免打扰", as the next line checks; a push in this status has no sound.
		pickStatus(main, 1);
		assertEquals("免打扰", AppPrefs.getUserState(app));
		assertTrue(push(me, "501"));
		assertNull(shown().sound);

		// read back on the next start
		main = startMain();
		assertEquals("免打扰", ((TextView) main.findViewById(R.id.user_status_text)).getText().toString());
		// Index 0 leaves "免打扰", and the next push sounds again.
		pickStatus(main, 0);
		assertTrue(push(me, "502"));
		assertNotNull(shown().sound);

		// quiet periods every day (what the repeat picker stores): within this hour and across hours
		// around now, silent; a later one, sounding; no repeat, sounding
		String clock = TimeUtils.getCurrentTime();
		// Minutes since midnight from the "HH:mm" at the start of the clock string, e.g. "14:37"
		// gives 14 * 60 + 37 = 877.
		int now = Integer.parseInt(clock.substring(0, 2)) * 60 + Integer.parseInt(clock.substring(3, 5));
		AppPrefs.setPushMessageState(app, "每天");
		// The whole current hour: for 877 this is 14:00 to 14:59, so now falls inside.
		AppPrefs.setPushMessageTime(app, hhmm(now / 60 * 60), hhmm(now / 60 * 60 + 59));
		assertTrue(push(me, "503"));
		assertNull(shown().sound);
		// Spans hour boundaries around now: for 877, 13:36 to 15:38.
		AppPrefs.setPushMessageTime(app, hhmm(now - 61), hhmm(now + 61));
		assertTrue(push(me, "504"));
		assertNull(shown().sound);
		// Starts after now: for 877, 16:37 to 17:37, so the push sounds.
		AppPrefs.setPushMessageTime(app, hhmm(now + 120), hhmm(now + 180));
		assertTrue(push(me, "505"));
		assertNotNull(shown().sound);
		AppPrefs.setPushMessageTime(app, hhmm(now / 60 * 60), hhmm(now / 60 * 60 + 59));
		// The same range that silenced 503, but with repeat state "无" the push sounds.
		AppPrefs.setPushMessageState(app, "无");
		assertTrue(push(me, "506"));
		assertNotNull(shown().sound);
	}

	/** A minute of the day as the time picker writes it, e.g. 23:05. */
	private static String hhmm(int minutes) {
		// Adding 1440 before the modulo brings negative minutes back into the day, e.g. -41
		// becomes 1399, i.e. "23:19"; this holds for values down to -1440.
		minutes = (minutes + 1440) % 1440;
		return String.format("%02d:%02d", minutes / 60, minutes % 60);
	}
}
