// Stand-in for the Alipay SDK's PayTask, a plain stand-in for the payment service: pay() answers
// unpaid (resultStatus 4000, payment failed) unless a test has called setPaid(true), then 9000.
package com.alipay.sdk.app;

import android.app.Activity;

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
		if (paid)
			return "resultStatus={9000};memo={};result={" + orderInfo + "}";
		return "resultStatus={4000};memo={payment failed};result={}";
	}
}
