/*
 * Two scenarios run on one simulated IM device. The test moves between users by calling
 * ChattingTest.signIn again. Results come back through callbacks, so each one is written into a
 * one-element array or a list, then polled with waitFor. The first test creates a group through
 * ChatHelper, posts an order whose groupsign is the new group id, then drives the chat screen. The
 * second test creates a group, has another user join it, and queries its members through the SDK's
 * group manager directly.
 */
package com.cp.app.thr3.im.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cp.app.AppTestBase;
import com.cp.app.R;
import com.cp.app.cache.MessageListCache;
import com.cp.app.dto.ThirdAccountDto;
import com.cp.app.util.AppPrefs;
import com.google.gson.JsonParser;
import com.synelix.sdk.ECDevice;
import com.synelix.sdk.ECError;
import com.synelix.sdk.ECGroupManager;
import com.synelix.sdk.im.ECGroupMember;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubserver.TestSession;

/**
 * The group chat of a passenger's order: the app creates the IM group and invites a peer, the
 * chat shows the order and flashes its colour, a message reaches the peer's group conversation,
 * and leaving the order (退拼) cancels it and quits the group.
 */
public class GroupChatTest extends AppTestBase {

	@Before
	@After
	public void signOut() {
		ECDevice.unInitial();
	}

	/** The passenger's published order (orderadd, as the publish screen posts it); returns its orderid. */
	private static String publish(String serverKey, String groupsign) throws Exception {
		// The JSON is built by string concatenation, so serverKey and groupsign must not contain
		// quotes or backslashes. The distance 12 and taxiamount 30 are the figures the chat header
		// is later expected to show.
		String map = "{\"app_info\":{\"server_key\":\"" + serverKey + "\"},\"order_info\":{\"location_from\":\"甲\","
				+ "\"location_to\":\"乙\",\"go_time\":\"2030-01-01 08:00\",\"amount\":\"20\",\"distance\":\"12\","
				+ "\"taxiamount\":\"30\",\"groupsign\":\"" + groupsign + "\"}}";
		// The body is one form field, orderadd_map, holding the URL-encoded JSON.
		HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + "v1001/carpool/order/orderadd").openConnection();
		// Calling setDoOutput(true) before getOutputStream makes HttpURLConnection send a POST
		// with this body.
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(("orderadd_map=" + URLEncoder.encode(map, "UTF-8")).getBytes("UTF-8"));
		}
		// If the response has no order_info object, getAsJsonObject yields null and the chained
		// call throws; it never returns null.
		return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), "UTF-8")).getAsJsonObject()
				.getAsJsonObject("order_info").get("orderid").getAsString();
	}

	@Test
	public void orderGroupChatShowsTheOrderReachesThePeerAndLeavingCancelsIt() throws Exception {
		// Every data source prepared during the test is given a duration of 100 and no preparation
		// delay, so any sound the screens play can be prepared under the shadow.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		Application app = RuntimeEnvironment.getApplication();
		// bob is signed in first only to learn his voip account; signing in with session[1]
		// afterwards leaves the passenger as the current user.
		ThirdAccountDto bob = ChattingTest.signIn("bob");
		// Element [0] is the server key and [1] is the user id, which then serves as the IM
		// sign-in name.
		String[] session = TestSession.signIn(server.getStore(), "13800000009");
		AppPrefs.setServerKey(app, session[0]);
		ChattingTest.signIn(session[1]);
		String[] group = new String[1];
		// The group id arrives through this static callback after creation finishes, not as a
		// return value.
		ChatHelper.groupIdCallback = id -> group[0] = id;
		ChatHelper.createChatGroupAndInvite(new String[] { bob.getVoipaccount() }, app, "");
		assertTrue(waitFor(() -> group[0] != null));
		String orderId = publish(session[0], group[0]);

		Intent open = new Intent(app, ChattingActivity.class).putExtra("groupId", group[0])
				.putExtra("orderid", orderId).putExtra("isGroup", true).putExtra("color", "2");
		ChattingActivity chat = Robolectric.buildActivity(ChattingActivity.class, open).setup().get();
		ListView list = (ListView) chat.findViewById(R.id.message_list);
		// Item 0 is taken straight from the adapter, so no layout pass is needed to read the
		// header.
		View header = list.getAdapter().getView(0, null, list);
		// The header text is filled in only after the order loads, hence the wait. For example, 12
		// and 30 from publish give "约12公里，打车费约30元".
		assertTrue(waitFor(() -> "约12公里，打车费约30元".equals(((TextView) header.findViewById(R.id.text1)).getText().toString())));
		chat.findViewById(R.id.order_title).performClick();
		assertEquals(View.VISIBLE, chat.findViewById(R.id.framelayout).getVisibility());
		chat.findViewById(R.id.framelayout).performClick();
		((EditText) chat.findViewById(R.id.input_edit)).setText("我在路口");
		chat.findViewById(R.id.send_btn).performClick();
		assertTrue(waitFor(() -> MessageListCache.getInstance().findMessageListBySendTo(group[0]) != null));

		// The dialog's 确认 button is found by its text under the decor view.
		header.findViewById(R.id.textThree).performClick();
		assertTrue(tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认"));
		assertTrue(waitFor(chat::isFinishing));
		// The activity has to finish before the stub store is read.
		assertEquals("2", TestSession.lastOrder(server.getStore()).get("orderstatus").getAsString());

		// Signing in as bob again delivers the group message to his side.
		ChattingTest.signIn("bob");
		assertTrue(waitFor(() -> MessageListCache.getInstance().findMessageListBySendTo(group[0]) != null));
		assertTrue(MessageListCache.getInstance().findMessageListBySendTo(group[0]).getIsGroup());
	}

	/** A publishing passenger's group (created as SendVoipMessageTask does), joined by another user as the carpool screens join, lists both. */
	@Test
	public void groupJoinedByAPeerListsBothMembers() {
		ThirdAccountDto ann = ChattingTest.signIn("ann");
		String[] group = new String[1];
		ChatHelper.groupIdCallback = id -> group[0] = id;
		ChatHelper.createChatGroupAndInvite(new String[] { ann.getVoipaccount() }, RuntimeEnvironment.getApplication(), "");
		assertTrue(waitFor(() -> group[0] != null));

		ThirdAccountDto bob = ChattingTest.signIn("bob");
		String[] joined = new String[1];
		ECDevice.getECGroupManager().joinGroup(group[0], "", new ECGroupManager.OnJoinGroupListener() {
			@Override
			public void onJoinGroupComplete(ECError error, String groupId) {
				// The error code and group id are joined into one string, so a single assertion
				// checks both.
				joined[0] = error.errorCode + " " + groupId;
			}

			// onComplete is also part of the listener but is not used here; only
			// onJoinGroupComplete sets the result.
			@Override
			public void onComplete(ECError error) {
			}
		});
		assertTrue(waitFor(() -> joined[0] != null));
		assertEquals("000000 " + group[0], joined[0]);
		List<String> voips = new ArrayList<String>();
		// Members are appended in the order the callback reports them, and the final assertion
		// expects the creator first and the joiner second.
		ECDevice.getECGroupManager().queryGroupMembers(group[0], (error, response, members) -> {
			for (ECGroupMember m : members) {
				voips.add(m.getVoipAccount());
			}
		});
		// This waits only until the list is non-empty, because one callback adds every member in a
		// single loop.
		assertTrue(waitFor(() -> !voips.isEmpty()));
		assertEquals(Arrays.asList(ann.getVoipaccount(), bob.getVoipaccount()), voips);
	}
}
