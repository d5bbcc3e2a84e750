// Stand-in for the UnionPay plug-in's PayActivity, a plain stand-in for the payment screen: it
// returns at once with "pay_result" = "fail" (unpaid), or "success" only after a test's
// UPPayAssistEx.setPaid(true); a paid answer follows the service's notice to the merchant's server:
// the trade number ("tn") is posted to the server replacement (system property cp.server) at
// v1001/payment/recharge/notify.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import com.unionpay.UPPayAssistEx;

public class PayActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (UPPayAssistEx.isPaid())
			notifyPaid(getIntent().getStringExtra("tn"));
		Intent data = new Intent();
		data.putExtra("pay_result", UPPayAssistEx.isPaid() ? "success" : "fail");
		setResult(RESULT_OK, data);
		finish();
	}

	/** The payment service tells the merchant's server (the server replacement, when cp.server is set) that tn is paid. */
	private static void notifyPaid(String tn) {
		String server = System.getProperty("cp.server");
		if (server == null)
			return;
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(server + "v1001/payment/recharge/notify").openConnection();
			c.setDoOutput(true);
			c.getOutputStream().write(("tradeno=" + URLEncoder.encode(tn, "UTF-8")).getBytes("UTF-8"));
			c.getResponseCode();
			c.disconnect();
		} catch (java.io.IOException e) {
		}
	}
}
