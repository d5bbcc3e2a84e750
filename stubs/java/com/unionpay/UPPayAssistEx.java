// Stand-in for the UnionPay plug-in's UPPayAssistEx, a plain stand-in for the payment service:
// startPayByJAR opens the given pay activity (the stand-in PayActivity), which answers unpaid
// ("pay_result" = "fail") unless a test has called setPaid(true).
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {
	/** Request code of the pay activity. */
	public static final int REQUEST_CODE = 10;

	private static volatile boolean paid;

	/** For tests only: makes the next payments answer "success". */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static boolean isPaid() {
		return paid;
	}

	public static void startPayByJAR(Activity activity, Class<?> payActivity, String spId,
			String sysProvider, String tradeNo, String mode) {
		Intent intent = new Intent(activity, payActivity);
		intent.putExtra("tn", tradeNo);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}
}
