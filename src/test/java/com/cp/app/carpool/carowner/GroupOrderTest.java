/*
 * Builds a group order end to end. Two passengers sign in; a car owner signs in to IM and creates
 * a chat group. Both passengers' orders are added to the store with that group's id as groupsign.
 * The details screen opened on the first order lists both passengers. Tapping the flash button
 * assigns the car owner to both orders, closes the screen and opens the group chat. The first
 * passenger then signs in again and the notice stored for her order is checked. The @After hook
 * shuts down ECDevice and zeroes runningCount, so the next test starts with no IM session.
 */
package com.cp.app.carpool.carowner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cp.app.AppContext;
import com.cp.app.AppTestBase;
import com.cp.app.R;
import com.cp.app.cache.NotifyMessageDao;
import com.cp.app.cache.ThirdAccountCache;
import com.cp.app.carpool.passenger.NearbyFriendsTest;
import com.cp.app.dto.ThirdAccountDto;
import com.cp.app.thr3.im.chat.ChatHelper;
import com.cp.app.thr3.im.chat.ChattingActivity;
import com.cp.app.thr3.im.chat.ChattingHelper;
import com.cp.app.thr3.im.chat.SubAccountRegistrar;
import com.google.gson.JsonObject;
import com.synelix.sdk.ECDevice;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.TestSession;

/** A group order (several passengers, one group): its passengers are listed, it is taken whole, and they are told. */
public class GroupOrderTest extends AppTestBase {

	@After
	public void signOut() {
		ECDevice.unInitial();
		AppContext.runningCount = 0;
	}

	@Test
	public void groupOrderListsItsPassengersAndIsTakenWhole() {
		Application app = RuntimeEnvironment.getApplication();
		String p1 = NearbyFriendsTest.login("13900000061")[0]; // her IM account, made at her sign-in
		// Her IM session and cached third account are dropped, so the following sign-ins don't
		// reuse them.
		ECDevice.unInitial();
		ThirdAccountCache.getInstance().deleteThirdAccount();
		// The second passenger signs in without the IM step. Element [1] of the result is what
		// addOrder takes as the passenger.
		String p2 = TestSession.signIn(server.getStore(), "13900000062")[1];
		String me = SeizeOrderTest.carOwner("13900000063");
		// The car owner's IM sign-in, as after login, and the group the passengers' orders share.
		ThirdAccountDto[] im = new ThirdAccountDto[1];
		// The callback captures the registered account, and the wait below ends once it is set.
		SubAccountRegistrar.callback = dto -> im[0] = dto;
		SubAccountRegistrar.register(app);
		assertTrue(waitFor(() -> im[0] != null));
		// Zeroed so that waiting for 1 detects the sign-in ChattingHelper.initialize starts.
		AppContext.runningCount = 0;
		ChattingHelper.initialize(app, im[0]);
		assertTrue(waitFor(() -> AppContext.runningCount == 1));
		String[] groupSign = new String[1];
		ChatHelper.groupIdCallback = id -> groupSign[0] = id;
		// No members are invited; only the group id delivered through groupIdCallback is needed,
		// as the shared groupsign.
		ChatHelper.createChatGroupAndInvite(new String[0], app, "");
		assertTrue(waitFor(() -> groupSign[0] != null));
		String first = TestSession.addOrder(server.getStore(), p1, "上海市人民广场", "上海市徐家汇", "biztypeid", "1",
				"isbig", "1", "groupsign", groupSign[0]);
		// lastOrder returns the store's own object, so reading it after the tap shows what the
		// server wrote to this order.
		JsonObject one = TestSession.lastOrder(server.getStore());
		TestSession.addOrder(server.getStore(), p2, "上海市南京西路", "上海市徐家汇", "biztypeid", "1", "isbig", "1",
				"groupsign", groupSign[0], "amount", "12.00");
		JsonObject two = TestSession.lastOrder(server.getStore());

		Intent open = new Intent(app, CarOwnerFlashOrderDetailsActivity.class).putExtra("orderId", first).putExtra("isSystem", true);
		CarOwnerFlashOrderDetailsActivity group = Robolectric.buildActivity(CarOwnerFlashOrderDetailsActivity.class, open).setup().get();
		TextView people = group.findViewById(R.id.text_passenger_num);
		// The passenger count reads 2 once the details have loaded both orders of the group.
		assertTrue(waitFor(() -> "拼车总人数：2".equals(people.getText().toString())));
		assertEquals(2, group.getListAdapter().getCount());
		assertEquals(View.VISIBLE, group.findViewById(R.id.layout_action).getVisibility());

		group.findViewById(R.id.layout_flash).performClick();
		// Taking the group sets carowneraid on every order sharing the groupsign, not only the
		// order the screen was opened on.
		assertTrue(waitFor(() -> me.equals(two.get("carowneraid").getAsString())));
		assertEquals(me, one.get("carowneraid").getAsString());
		assertEquals("1", two.get("orderstatus").getAsString());
		assertTrue(waitFor(() -> group.isFinishing()));
		Intent chat = shadowOf(group).getNextStartedActivity();
		assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
		// The chat is opened on the same group the orders were tied to.
		assertEquals(groupSign[0], chat.getStringExtra("groupId"));

		NearbyFriendsTest.login("13900000061"); // the first passenger's device gets the notice at IM sign-in
		assertTrue(waitFor(() -> NotifyMessageDao.getInstance().getNotifyByOrderId(app, first) != null));
		assertEquals("3", NotifyMessageDao.getInstance().getNotifyByOrderId(app, first).getBizType());
	}
}
