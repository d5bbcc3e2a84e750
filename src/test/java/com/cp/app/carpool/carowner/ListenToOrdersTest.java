/*
 * Signs in a car owner, enables the push agent with the app's intent service, and opens
 * ListenToOrdersActivity for carpool type 2. It then delivers order pushes addressed to the car
 * owner's aid. The first order fills the bottom panel and is spoken. A second order is counted but
 * waits until the countdown text reads 00:00, when it is shown and spoken in turn. Destroying the
 * screen clears the listening flag it set on opening.
 */
package com.cp.app.carpool.carowner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cp.app.AppTestBase;
import com.cp.app.R;
import com.cp.app.push.UmPushIntentService;
import com.cp.app.util.AppPrefs;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;

/** Listening for orders: pushed orders of the screen's type are shown and spoken one after another. */
public class ListenToOrdersTest extends AppTestBase {

	private final Application app = RuntimeEnvironment.getApplication();

	/** The push of a new order, as the push service hands it to the app. */
	private static void push(String aid, String orderId, String from, String createtime) throws Exception {
		// biztypeid "2" matches the carpool_type the screen is opened with, so the order is one
		// the screen listens for.
		JSONObject order = new JSONObject().put("orderid", orderId).put("biztypeid", "2").put("isbid", "0")
				.put("location_from", from).put("location_to", "上海市徐家汇").put("go_time", "2030-01-01 08:00:00")
				.put("amount", "10.00").put("createtime", createtime);
		// alias carries the recipient's aid, and extra.order holds the order as a JSON string
		// rather than a nested object.
		JSONObject body = new JSONObject().put("alias", aid).put("title", "新订单")
				.put("extra", new JSONObject().put("order", order.toString()));
		// deliver returns whether the push was taken. Asserting it makes a push that goes nowhere
		// fail here, not in a later wait.
		assertTrue(PushAgent.getInstance(RuntimeEnvironment.getApplication()).deliver(new UMessage(body)));
	}

	private static String spoken() {
		// Reads from the most recently created TextToSpeech instance, so it follows whichever one
		// the screen made last.
		return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
	}

	@Test
	public void pushedOrdersAreShownAndSpokenInTurn() throws Exception {
		String me = SeizeOrderTest.carOwner("13900000041");
		PushAgent agent = PushAgent.getInstance(app);
		agent.setPushIntentServiceClass(UmPushIntentService.class);
		agent.enable();
		Intent open = new Intent(app, ListenToOrdersActivity.class).putExtra("carpool_type", 2);
		ActivityController<ListenToOrdersActivity> controller = Robolectric.buildActivity(ListenToOrdersActivity.class, open).setup();
		ListenToOrdersActivity listen = controller.get();
		assertTrue(AppPrefs.isListenToOrder(app));
		// The order panel stays hidden until the first pushed order arrives.
		assertEquals(View.GONE, listen.bottomLayout.getVisibility());

		push(me, "101", "上海市人民广场", "1000");
		TextView from = listen.findViewById(R.id.listen_from_text);
		assertTrue(waitFor(() -> listen.bottomLayout.getVisibility() == View.VISIBLE));
		assertEquals("起点：上海市人民广场", from.getText().toString());
		assertTrue(spoken(), spoken().contains("上海市人民广场"));

		// createtime "1001" after the first order's "1000": the later of the two.
		push(me, "102", "上海市静安寺", "1001");
		assertTrue(waitFor(() -> listen.orderCount == 2));
		// The second order is counted, but the first stays on screen until its countdown ends.
		assertEquals("起点：上海市人民广场", from.getText().toString());
		// the countdown runs out: the next order is shown and spoken
		listen.countdownText.setText("00:00");
		assertTrue(waitFor(() -> "起点：上海市静安寺".equals(from.getText().toString())));
		assertTrue(spoken(), spoken().contains("上海市静安寺"));

		// A full pause, stop and destroy; the listening flag set on opening must be false
		// afterwards.
		controller.pause().stop().destroy();
		assertFalse(AppPrefs.isListenToOrder(app));
	}
}
