/*
 * Recharges the wallet by each payment way and checks the balance, the records and the amount
 * rules. recharge walks the wallet, amount and way screens by hand, keeping the intents and the
 * amount screen in fields. back later uses those fields to pass the way screen's result down to
 * the wallet in back-stack order, so back must follow a recharge. Whether a payment succeeds is
 * set per test on PayTask and UPPayAssistEx and reset after each test. Each recharge call waits
 * until the server store holds a new record, paid or not.
 */
package com.cp.app.person.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.cp.app.R;
import com.cp.app.main.MainActivity;
import com.cp.app.person.PersonTestBase;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The wallet from the person page, recharges by each way (paid only when a test sets the stand-in so), the amount rules. */
public class WalletTest extends PersonTestBase {

	/**
	 * recharge and back read the account from here, so a test that uses another account sets it
	 * before signIn.
	 */
	private String mobile = "13900000081";
	private Intent amountIntent;
	private RechargeAmountActivity amountScreen;
	private Intent modeIntent;

	@After
	public void unpay() {
		// The paid flags are set through static calls, so they are cleared to keep one test's
		// setting from reaching the next.
		PayTask.setPaid(false);
		UPPayAssistEx.setPaid(false);
	}

	private static String balanceText(MyWalletActivity wallet) {
		return ((TextView) wallet.findViewById(R.id.wallet_account_text)).getText().toString();
	}

	/** Recharge, amount, way: returns the way screen after the tap and the server's reply. */
	private RechargeModeSelectActivity recharge(MyWalletActivity wallet, String amount, int way) {
		// The record count before the tap lets the wait below end only when this tap has added a
		// record.
		int before = server.getStore().recharges(mobile).size();
		wallet.findViewById(R.id.recharge_button).performClick();
		amountIntent = shadowOf(wallet).getNextStartedActivity();
		amountScreen = Robolectric.buildActivity(RechargeAmountActivity.class, amountIntent).setup().get();
		((EditText) amountScreen.findViewById(R.id.ed_val)).setText(amount);
		amountScreen.findViewById(R.id.bt_next).performClick();
		modeIntent = shadowOf(amountScreen).getNextStartedActivity();
		RechargeModeSelectActivity mode = Robolectric.buildActivity(RechargeModeSelectActivity.class, modeIntent).setup().get();
		mode.findViewById(way).performClick();
		assertTrue(waitFor(() -> server.getStore().recharges(mobile).size() > before));
		pause();
		return mode;
	}

	/** The way screen's result handed back through the amount screen to the wallet, as the back stack does. */
	private void back(MyWalletActivity wallet, Activity mode) {
		// Robolectric passes no results on its own. The amount screen gets the way screen's result
		// code and is finished if it has not finished itself; its own result code then goes to the
		// wallet.
		shadowOf(amountScreen).receiveResult(modeIntent, shadowOf(mode).getResultCode(), null);
		if (!amountScreen.isFinishing()) {
			amountScreen.finish();
		}
		shadowOf(wallet).receiveResult(amountIntent, shadowOf(amountScreen).getResultCode(), null);
	}

	@Test
	public void walletShowsServerBalanceAndRecordsAfterPaidRecharges() {
		signIn(mobile, "钱包");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The wallet entry is on the carpool tab of the main screen.
		main.findViewById(R.id.carpoolRadio).performClick();
		pause();
		main.findViewById(R.id.my_wallet_layout).performClick();
		MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		assertTrue(waitFor(() -> balanceText(wallet).equals("账户余额：0.00元")));

		// Alipay: the stand-in set paid tells the server, the way screen closes with OK, the wallet reloads
		PayTask.setPaid(true);
		RechargeModeSelectActivity mode = recharge(wallet, "25.5", R.id.pay_type_alipay);
		assertTrue(waitFor(mode::isFinishing));
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		back(wallet, mode);
		// A balance of 0 plus 25.5 shows with two decimals, as 25.50.
		assertTrue(waitFor(() -> balanceText(wallet).equals("账户余额：25.50元")));

		// UnionPay: the pay screen answers success after the server is told
		UPPayAssistEx.setPaid(true);
		mode = recharge(wallet, "10", R.id.pay_type_unipay);
		Intent pay = shadowOf(mode).getNextStartedActivity();
		PayActivity payScreen = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
		// The pay screen's result code and data go to the way screen, which then closes on
		// success.
		shadowOf(mode).receiveResult(pay, shadowOf(payScreen).getResultCode(), shadowOf(payScreen).getResultIntent());
		assertTrue(mode.isFinishing());
		back(wallet, mode);
		// 25.50 + 10 = 35.50.
		assertTrue(waitFor(() -> balanceText(wallet).equals("账户余额：35.50元")));
		ListView list = wallet.findViewById(R.id.wallet_listview);
		// Only the rows between the headers and the footers count: one per recharge, so two here.
		assertTrue(waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2));
		TextView money = list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.account_money_text);
		// The first record row shows the later recharge of 10, as +10.
		assertEquals("+10", money.getText().toString());
	}

	@Test
	public void rechargeByEachWayStaysUnpaid() {
		mobile = "13900000082";
		signIn(mobile, "钱包");
		MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
		assertTrue(waitFor(() -> balanceText(wallet).equals("账户余额：0.00元")));

		RechargeModeSelectActivity mode = recharge(wallet, "20", R.id.pay_type_alipay);
		// With the paid flag off, the Alipay attempt ends in a failure toast and the way screen
		// stays open.
		assertTrue(waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(mode.isFinishing());

		mode = recharge(wallet, "20", R.id.pay_type_unipay);
		Intent pay = shadowOf(mode).getNextStartedActivity();
		PayActivity payScreen = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
		shadowOf(mode).receiveResult(pay, shadowOf(payScreen).getResultCode(), shadowOf(payScreen).getResultIntent());
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertFalse(mode.isFinishing());

		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		// With the package com.tencent.mm registered as installed, the third way still records a
		// recharge, but it opens no screen and leaves the way screen open.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
		mode = recharge(wallet, "20", R.id.pay_type_wechat);
		assertFalse(mode.isFinishing());
		assertNull(shadowOf(mode).getNextStartedActivity());

		for (com.google.gson.JsonObject r : server.getStore().recharges(mobile)) {
			// Every record from these attempts stays in state 0, and the balance stays zero.
			assertEquals("0", r.get("state").getAsString());
		}
		// The way screen did not close itself here, so it is finished before its result goes back.
		mode.finish();
		back(wallet, mode);
		pause();
		assertTrue(waitFor(() -> balanceText(wallet).equals("账户余额：0.00元")));
		assertEquals(0, server.getStore().balance(mobile).signum());
	}

	@Test
	public void amountMustBeNonZeroWithTwoDecimalsAtMost() {
		RechargeAmountActivity amount = Robolectric.buildActivity(RechargeAmountActivity.class).setup().get();
		EditText field = amount.findViewById(R.id.ed_val);
		// A zero amount starts nothing.
		field.setText("0.00");
		amount.findViewById(R.id.bt_next).performClick();
		assertNull(shadowOf(amount).getNextStartedActivity());

		field.setText("1.234");
		// A third decimal is cut off as it is typed: 1.234 becomes 1.23, which is passed on under
		// RechargeAmout.
		assertEquals("1.23", field.getText().toString());
		amount.findViewById(R.id.bt_next).performClick();
		assertEquals(1.23, shadowOf(amount).getNextStartedActivity().getDoubleExtra("RechargeAmout", 0), 0);
	}
}
