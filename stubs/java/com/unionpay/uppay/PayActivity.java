// Stand-in for the UnionPay plug-in's PayActivity, a plain stand-in for the payment screen: it
// returns at once with "pay_result" = "fail" (unpaid), or "success" only after a test's
// UPPayAssistEx.setPaid(true).
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unionpay.UPPayAssistEx;

public class PayActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		data.putExtra("pay_result", UPPayAssistEx.isPaid() ? "success" : "fail");
		setResult(RESULT_OK, data);
		finish();
	}
}
