/*
 * Tests the car owner's screen for a passenger's request to ride on one of their routes. notice
 * stores the request in NotifyMessageDao as the IM message would, then opens
 * CarOwnerPushMessageActivity by the stored id. Agreeing binds the order to the car owner and
 * route on the server and marks the notice handled. The same request stored again after the order
 * is taken is shown as cancelled when agreed to. An id with no stored notice makes the screen
 * finish as it is created.
 */
package com.cp.app.carpool.carowner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cp.app.AppTestBase;
import com.cp.app.R;
import com.cp.app.cache.NotifyMessageDao;
import com.cp.app.dto.NotifyMessageDtoUpdateForValidNew;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.TestSession;

/** A passenger's request to ride on the car owner's route, agreed to from its notice. */
public class RideRequestTest extends AppTestBase {

	private final Application app = RuntimeEnvironment.getApplication();

	/** The stored notice of a ride request, as the IM message leaves it; returns the screen showing it. */
	private CarOwnerPushMessageActivity notice(String me, String orderId, String routeId) {
		NotifyMessageDtoUpdateForValidNew notify = new NotifyMessageDtoUpdateForValidNew();
		notify.setAid(me);
		notify.setOrderid(orderId);
		notify.setMyrouteid(routeId);
		// The same business type as the route the test seeds.
		notify.setBiztypeid("2");
		notify.setLocation_from("上海市人民广场");
		notify.setLocation_to("上海市徐家汇");
		notify.setGo_time("2030-01-01 08:00:00");
		notify.setAmount("10.00");
		NotifyMessageDao.getInstance().saveNotifyMessage(app, notify);
		// getId is read after saveNotifyMessage, which fills it; the screen looks the notice up by
		// this id.
		Intent open = new Intent(app, CarOwnerPushMessageActivity.class).putExtra("sysMsgId", notify.getId().intValue());
		return Robolectric.buildActivity(CarOwnerPushMessageActivity.class, open).setup().get();
	}

	@Test
	public void agreedRequestTakesTheOrderAndAStaleOneIsMarkedCancelled() {
		String passenger = TestSession.signIn(server.getStore(), "13900000051")[1];
		String me = SeizeOrderTest.carOwner("13900000052");
		// A route of business type 2 for this car owner.
		String routeId = TestSession.addRoute(server.getStore(), me, "2");
		String orderId = TestSession.addOrder(server.getStore(), passenger, "上海市人民广场", "上海市徐家汇");
		JsonObject order = TestSession.lastOrder(server.getStore());

		CarOwnerPushMessageActivity request = notice(me, orderId, routeId);
		assertEquals("￥10.00", ((TextView) request.findViewById(R.id.txt_amount)).getText().toString());
		TextView refuse = request.findViewById(R.id.txt_refuse_btn);
		request.findViewById(R.id.txt_agree_btn).performClick();
		// After agreeing, the refuse button's text changes to the handled text and the agree
		// button is hidden.
		assertTrue(waitFor(() -> "已处理".equals(refuse.getText().toString())));
		assertEquals(View.GONE, request.findViewById(R.id.txt_agree_btn).getVisibility());
		// Read from the stored order: it now names this car owner and route.
		assertEquals(me, order.get("carowneraid").getAsString());
		assertEquals(routeId, order.get("myrouteid").getAsString());

		// The same request again: the order is no longer open.
		CarOwnerPushMessageActivity stale = notice(me, orderId, routeId);
		TextView staleRefuse = stale.findViewById(R.id.txt_refuse_btn);
		stale.findViewById(R.id.txt_agree_btn).performClick();
		assertTrue(waitFor(() -> "已取消".equals(staleRefuse.getText().toString())));
		// a notice that is no longer stored closes its screen
		Intent gone = new Intent(app, CarOwnerPushMessageActivity.class).putExtra("sysMsgId", 99999);
		// Only create() runs, because the screen finishes while it is being created.
		assertTrue(Robolectric.buildActivity(CarOwnerPushMessageActivity.class, gone).create().get().isFinishing());
	}
}
