/*
 * Drives the passenger's order detail screen and the comment screen against the stub server's
 * store. Each test seeds an order with TestSession, opens the activity with that order id and biz
 * type "2", and waits for the start point to load. It then taps through buttons and dialogs and
 * checks both the UI and the stored order fields. The @Before sign-in stores a session for mobile
 * 13800000002, and every order here is created under that aid. Taken orders also sign in a second
 * mobile whose aid goes in carowneraid, and balances are set and read on the store by mobile.
 */
package com.cp.app.carpool.passenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cp.app.AppTestBase;
import com.cp.app.R;
import com.cp.app.person.info.RechargeAmountActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import stubserver.TestSession;

/** The passenger's order detail: an open order is shown waiting and can be cancelled. */
public class OrderDetailTest extends AppTestBase {

	/**
	 * Set before each test and used only as the context of the intents that open screens.
	 */
	private Application app;
	/**
	 * The passenger's aid from PublishOrderTest.signIn; each seeded order is created under it.
	 */
	private String aid;

	@Before
	public void signIn() {
		app = RuntimeEnvironment.getApplication();
		aid = PublishOrderTest.signIn("13800000002");
	}

	@Test
	public void openOrderIsCancelledAndTheHistoryTabOpens() {
		// No status is passed, so the order keeps addOrder's default state, which this screen
		// shows as still waiting to be taken.
		String orderId = TestSession.addOrder(server.getStore(), aid, "上海市人民广场", "上海市徐家汇");
		Intent open = new Intent(app, OrderFormDetailMainActivity.class).putExtra("orderid", orderId).putExtra("biztypeid", "2");
		OrderFormDetailMainActivity detail = Robolectric.buildActivity(OrderFormDetailMainActivity.class, open).setup().get();
		TextView from = detail.findViewById(R.id.send_tv_starting_point);
		// The start point text only appears once the detail has loaded, so the checks on the
		// buttons wait for it first.
		assertTrue(waitFor(() -> "上海市人民广场".equals(from.getText().toString())));
		assertTrue(((TextView) detail.findViewById(R.id.tv_bottom_action_buttom)).getText().toString().startsWith("等待抢单"));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_cancel).getVisibility());

		detail.findViewById(R.id.ll_cancel).performClick();
		// The cancel tap opens a confirm dialog; tap must find the confirm text in the latest
		// dialog's view tree and press it.
		assertTrue(tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认"));
		// Cancelling finishes the detail screen and stores order status "2".
		assertTrue(waitFor(() -> detail.isFinishing()));
		assertEquals("2", TestSession.lastOrder(server.getStore()).get("orderstatus").getAsString());
		// getNextStartedActivity consumes the intent, so it can be read only once; jump 2 selects
		// the history tab, while the passenger page's trip tab sends 1.
		Intent next = shadowOf(detail).getNextStartedActivity();
		assertEquals(PassengerDetailMianActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2, next.getIntExtra("jump", -1));
	}

	@Test
	public void takenOrderIsCancelledOnlyAfterTheSecondConfirmation() {
		// TestSession.signIn returns the server key at index 0 and the aid at index 1; the aid
		// becomes the order's car owner.
		String owner = TestSession.signIn(server.getStore(), "13900000009")[1];
		String orderId = TestSession.addOrder(server.getStore(), aid, "上海市人民广场", "上海市徐家汇", "carowneraid", owner,
				"orderstatus", "1");
		Intent open = new Intent(app, OrderFormDetailMainActivity.class).putExtra("orderid", orderId).putExtra("biztypeid", "2");
		OrderFormDetailMainActivity detail = Robolectric.buildActivity(OrderFormDetailMainActivity.class, open).setup().get();
		TextView from = detail.findViewById(R.id.send_tv_starting_point);
		assertTrue(waitFor(() -> "上海市人民广场".equals(from.getText().toString())));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_cancel).getVisibility());

		detail.findViewById(R.id.ll_cancel).performClick();
		assertTrue(tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认"));
		// For a taken order the first confirm leads only to a second dialog, and the stored status
		// stays "1" until that dialog is confirmed too.
		assertTrue(waitFor(() -> PublishOrderTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
				"车主已接单,确定取消?") != null));
		assertEquals("1", TestSession.lastOrder(server.getStore()).get("orderstatus").getAsString());
		assertTrue(tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认"));
		assertTrue(waitFor(() -> detail.isFinishing()));
		assertEquals("2", TestSession.lastOrder(server.getStore()).get("orderstatus").getAsString());
	}

	@Test
	public void commentOnAFinishedTripIsSavedAndHandedBack() {
		String owner = TestSession.signIn(server.getStore(), "13900000009")[1];
		String orderId = TestSession.addOrder(server.getStore(), aid, "上海市人民广场", "上海市徐家汇", "carowneraid", owner,
				"orderstatus", "1", "paystatus", "1", "pstatus", "1");
		Intent open = new Intent(app, SendContentActivity.class).putExtra("type", "noEvaluation").putExtra("orderid", orderId);
		SendContentActivity comment = Robolectric.buildActivity(SendContentActivity.class, open).setup().get();
		((TextView) comment.findViewById(R.id.content_editor)).setText("准时，车很干净");
		// The counter shows the typed length: the comment is seven characters, the full-width
		// comma included.
		assertEquals("7", ((TextView) comment.findViewById(R.id.content_counter)).getText().toString());

		comment.findViewById(R.id.submit_content).performClick();
		assertTrue(waitFor(() -> comment.isFinishing()));
		// The text is handed back to the caller under the extra key "conent" and is also stored on
		// the order as pcomment.
		assertEquals("准时，车很干净", shadowOf(comment).getResultIntent().getStringExtra("conent"));
		assertEquals("准时，车很干净", TestSession.lastOrder(server.getStore()).get("pcomment").getAsString());
	}

	@Test
	public void extraChargeIsPaidFromTheBalanceAndListed() {
		// Balances are keyed by mobile, not by aid.
		TestSession.setBalance(server.getStore(), "13800000002", "20");
		String owner = TestSession.signIn(server.getStore(), "13900000009")[1];
		String orderId = TestSession.addOrder(server.getStore(), aid, "上海市人民广场", "上海市徐家汇", "carowneraid", owner,
				"orderstatus", "1");
		Intent open = new Intent(app, OrderFormDetailMainActivity.class).putExtra("orderid", orderId).putExtra("biztypeid", "2");
		OrderFormDetailMainActivity detail = Robolectric.buildActivity(OrderFormDetailMainActivity.class, open).setup().get();
		TextView from = detail.findViewById(R.id.send_tv_starting_point);
		assertTrue(waitFor(() -> "上海市人民广场".equals(from.getText().toString())));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_addition_charge).getVisibility());
		// an emptied count counts as 0
		((TextView) detail.findViewById(R.id.tv_count)).setText("");
		detail.findViewById(R.id.iv_add_count).performClick();
		// One add step from an empty count, read as 0, gives an amount of 5.
		assertEquals("5", ((TextView) detail.findViewById(R.id.tv_moeny)).getText().toString());

		detail.findViewById(R.id.tv_submit).performClick();
		assertTrue(tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认"));
		// The list screen starts only after the server answers, so the test waits for a started
		// activity before consuming the intent.
		assertTrue(waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null));
		Intent extras = shadowOf(detail).getNextStartedActivity();
		assertEquals(ConfirmExtraActivity.class.getName(), extras.getComponent().getClassName());
		// The list screen is built from the very intent the detail sent, so it lists this order's
		// charges, and exactly one row is expected.
		ConfirmExtraActivity list = Robolectric.buildActivity(ConfirmExtraActivity.class, extras).setup().get();
		ListView charges = list.findViewById(R.id.confirm_extra_list);
		assertTrue(waitFor(() -> charges.getAdapter() != null && charges.getAdapter().getCount() == 1));
		// Row 0's view is inflated straight from the adapter and searched for the charge's name.
		assertTrue(PublishOrderTest.find(charges.getAdapter().getView(0, null, charges), "过桥费") != null);
	}

	/** Opens the detail of a taken order of the passenger's and waits for it to load. */
	private OrderFormDetailMainActivity openTakenOrder(String owner) {
		String orderId = TestSession.addOrder(server.getStore(), aid, "上海市人民广场", "上海市徐家汇", "carowneraid", owner,
				"orderstatus", "1");
		Intent open = new Intent(app, OrderFormDetailMainActivity.class).putExtra("orderid", orderId).putExtra("biztypeid", "2");
		OrderFormDetailMainActivity detail = Robolectric.buildActivity(OrderFormDetailMainActivity.class, open).setup().get();
		TextView action = detail.findViewById(R.id.tv_bottom_action_buttom);
		// Waiting on the pay label, rather than on the start point, makes sure the bottom action
		// is ready when the caller taps it.
		assertTrue(waitFor(() -> "立即支付".equals(action.getText().toString())));
		return detail;
	}

	@Test
	public void takenOrderIsPaidFromTheBalanceAndTheRideConfirmedPaysTheCarOwner() {
		// From 25, paying leaves 15.00, so the fare is 10, and the car owner later holds 10.00;
		// BigDecimal.equals compares scale, so the two-decimal form matters.
		TestSession.setBalance(server.getStore(), "13800000002", "25");
		String owner = TestSession.signIn(server.getStore(), "13900000009")[1];
		OrderFormDetailMainActivity detail = openTakenOrder(owner);
		TextView action = detail.findViewById(R.id.tv_bottom_action_buttom);

		// The same bottom button pays first and, once paid, confirms the ride; each step needs its
		// own confirm dialog.
		detail.findViewById(R.id.rl_bottom_action_buttom).performClick();
		assertTrue(tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认"));
		assertTrue(waitFor(() -> "完成搭乘".equals(action.getText().toString())));
		assertEquals(new BigDecimal("15.00"), server.getStore().balance("13800000002"));
		assertEquals("1", TestSession.lastOrder(server.getStore()).get("paystatus").getAsString());

		detail.findViewById(R.id.rl_bottom_action_buttom).performClick();
		assertTrue(tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认"));
		assertTrue(waitFor(() -> "立即评价".equals(action.getText().toString())));
		// Confirming the ride sets pstatus to "1" and credits the fare to the owner's balance,
		// after which cancel is hidden.
		assertEquals("1", TestSession.lastOrder(server.getStore()).get("pstatus").getAsString());
		assertEquals(new BigDecimal("10.00"), server.getStore().balance("13900000009"));
		assertEquals(View.GONE, detail.findViewById(R.id.ll_cancel).getVisibility());
	}

	@Test
	public void payingWithTooLittleBalanceOpensTheRecharge() {
		// 5 is below the fare of 10 seen in the test above, so paying must not deduct anything.
		TestSession.setBalance(server.getStore(), "13800000002", "5");
		String owner = TestSession.signIn(server.getStore(), "13900000009")[1];
		OrderFormDetailMainActivity detail = openTakenOrder(owner);

		detail.findViewById(R.id.rl_bottom_action_buttom).performClick();
		assertTrue(tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认"));
		assertTrue(waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null));
		// Instead of paying, the screen starts the recharge screen; paystatus stays "0" and the
		// balance is still exactly 5, with the same scale.
		assertEquals(RechargeAmountActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		assertEquals("0", TestSession.lastOrder(server.getStore()).get("paystatus").getAsString());
		assertEquals(new BigDecimal("5"), server.getStore().balance("13800000002"));
	}
}
