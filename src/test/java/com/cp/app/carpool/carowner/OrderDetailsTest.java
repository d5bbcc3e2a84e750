/*
 * Opens CarOwnerOrderDetailsActivity on orders added directly to the store and drives its action
 * button. The order helper adds an order with field overrides and returns the store's own
 * JsonObject. Assertions on that object after a tap therefore show what the server wrote. open
 * passes the id, carpool type and isbid from that object as extras, and waits until the start
 * address appears. One test bids in an auction, where the price field is prefilled one below the
 * current amount. The other turns a paid order over to a second car owner, who sees a 20% fee and
 * confirms.
 */
package com.cp.app.carpool.carowner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cp.app.AppTestBase;
import com.cp.app.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.TestSession;

/** The car owner's order details: bidding in an auction, and turning a paid order over to another car owner. */
public class OrderDetailsTest extends AppTestBase {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * changes are key/value pairs applied to the new order's fields. The returned object is the
	 * stored one, not a copy made here.
	 */
	private JsonObject order(String passenger, String... changes) {
		TestSession.addOrder(server.getStore(), passenger, "上海市人民广场", "上海市徐家汇", changes);
		return TestSession.lastOrder(server.getStore());
	}

	private CarOwnerOrderDetailsActivity open(JsonObject order) {
		Intent open = new Intent(app, CarOwnerOrderDetailsActivity.class).putExtra("orderId", order.get("orderid").getAsString())
				.putExtra("carpool_type", Integer.parseInt(order.get("biztypeid").getAsString()))
				.putExtra("isbid", order.get("isbid").getAsString());
		CarOwnerOrderDetailsActivity details = Robolectric.buildActivity(CarOwnerOrderDetailsActivity.class, open).setup().get();
		TextView from = details.findViewById(R.id.text_order_take_from);
		// The start address appearing marks the details as loaded, so the caller can read the
		// other fields.
		assertTrue(waitFor(() -> "上海市人民广场".equals(from.getText().toString())));
		return details;
	}

	@Test
	public void bidLowersThePriceAndAnOutbidOneReloads() {
		String passenger = TestSession.signIn(server.getStore(), "13900000021")[1];
		SeizeOrderTest.carOwner("13900000022");
		// An auction order: isbid "1" and a starting amount of 50.00.
		JsonObject order = order(passenger, "biztypeid", "4", "isbid", "1", "amount", "50.00");
		CarOwnerOrderDetailsActivity details = open(order);
		EditText price = details.findViewById(R.id.edit_order_take_price);
		TextView action = details.findViewById(R.id.text_order_take_status);
		// The suggested bid is one below 50.00, that is 49. Bidding it sets currentamount to
		// 49.00, and the field then suggests 48.
		assertEquals("49", price.getText().toString());
		assertEquals("出价", action.getText().toString());

		action.performClick();
		assertTrue(waitFor(() -> "49.00".equals(order.get("currentamount").getAsString())));
		assertTrue(waitFor(() -> "48".equals(price.getText().toString())));
		assertEquals("49.00", ((TextView) details.findViewById(R.id.text_order_deal_price)).getText().toString());

		// Another car owner bids 40 meanwhile: the 48 is refused and the details reload.
		synchronized (server.getStore()) {
			order.addProperty("currentamount", "40.00");
		}
		action.performClick();
		// The bid of 48 is above 40 and is refused. currentamount stays 40.00, and the reloaded
		// field suggests 39.
		assertTrue(waitFor(() -> "39".equals(price.getText().toString())));
		assertEquals("40.00", order.get("currentamount").getAsString());
	}

	@Test
	public void turnedOrderIsTakenByAnotherCarOwnerAfterTheFeeNotice() {
		String passenger = TestSession.signIn(server.getStore(), "13900000023")[1];
		String first = SeizeOrderTest.carOwner("13900000024");
		// Already paid and taken: orderstatus "1", paystatus "1", assigned to the first car owner.
		// This shows the turn-over entry.
		JsonObject order = order(passenger, "biztypeid", "4", "amount", "150.00", "orderstatus", "1", "paystatus", "1",
				"carowneraid", first);
		CarOwnerOrderDetailsActivity details = open(order);
		View turn = details.findViewById(R.id.order_state_one);
		assertEquals(View.VISIBLE, turn.getVisibility());
		turn.performClick();
		assertTrue(tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认"));
		// Turning the order over sets orderstatus back to "0" and marks isturn "1".
		assertTrue(waitFor(() -> "0".equals(order.get("orderstatus").getAsString())));
		assertEquals("1", order.get("isturn").getAsString());

		String second = SeizeOrderTest.carOwner("13900000025");
		CarOwnerOrderDetailsActivity other = open(order);
		TextView action = other.findViewById(R.id.text_order_take_status);
		assertEquals("抢单", action.getText().toString());
		// 20% of the 150.00 amount is 30.00.
		assertEquals("转单手续费：30.00元(20%)", ((TextView) other.findViewById(R.id.text_order_turn_fee)).getText().toString());
		action.performClick();
		assertTrue(tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认"));
		// After the fee is confirmed, the second car owner holds the order, with orderstatus "1"
		// again.
		assertTrue(waitFor(() -> second.equals(order.get("carowneraid").getAsString())));
		assertEquals("1", order.get("orderstatus").getAsString());
		assertTrue(waitFor(() -> other.isFinishing()));
	}
}
