/*
 * Handles payment-result messages for RechargeModeSelectActivity on the thread whose Looper it was
 * created on. Only what == 1 is acted on: msg.obj must be the raw result String, which PayOutcome
 * parses. Status "9000" sets RESULT_OK and finishes the activity, "8000" shows the handling toast,
 * and any other status shows the failure toast.
 */
package com.cp.app.person.info;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.cp.app.R;
import com.cp.app.thr3.crypto.PayOutcome;
import com.cp.app.util.ViewUtils;

class PayResultHandler extends Handler {
	final RechargeModeSelectActivity activity;

	PayResultHandler(RechargeModeSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			int pstatus;
			PayOutcome payResult = new PayOutcome((String) msg.obj);

			payResult.parse();
			String resultStatus = payResult.getResultStatus();
			
			if (TextUtils.equals(resultStatus, "9000")) {
				pstatus = R.string.pay_mode_selected_success;
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			} else if (TextUtils.equals(resultStatus, "8000")) {
				pstatus = R.string.pay_result_handling;
			} else {
				pstatus = R.string.pay_mode_selected_failed;
			}
			ViewUtils.showToast(activity.getString(pstatus));

			break;
		}
		default:
			break;
		}
	}
}
