// Stand-in for the Alipay SDK's PayTask, a plain stand-in for the payment service: pay() answers
// unpaid (resultStatus 4000, payment failed) unless a test has called setPaid(true), then 9000,
// after the service's notice to the merchant's server: the order's out_trade_no is posted to the
// server replacement (system property cp.server) at v1001/payment/recharge/notify.
package com.alipay.sdk.app;

import android.app.Activity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class PayTask {
	private static volatile boolean paid;

	/** For tests only: makes the next payments answer paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public PayTask(Activity activity) {
	}

	/** Answers in the form resultStatus={code};memo={text};result={order}. */
	public String pay(String orderInfo) {
		if (paid) {
			int at = orderInfo.indexOf("out_trade_no=\"") + 14;
			notifyPaid(orderInfo.substring(at, orderInfo.indexOf('"', at)));
			return "resultStatus={9000};memo={};result={" + orderInfo + "}";
		}
		return "resultStatus={4000};memo={payment failed};result={}";
	}

	/** The payment service tells the merchant's server (the server replacement, when cp.server is set) that tradeNo is paid. */
	static void notifyPaid(String tradeNo) {
		String server = System.getProperty("cp.server");
		if (server == null)
			return;
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(server + "v1001/payment/recharge/notify").openConnection();
			c.setDoOutput(true);
			c.getOutputStream().write(("tradeno=" + URLEncoder.encode(tradeNo, "UTF-8")).getBytes("UTF-8"));
			c.getResponseCode();
			c.disconnect();
		} catch (java.io.IOException e) {
		}
	}
}
