package com.cp.app.thr3.im.chat;

import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;

class CallTimerHandler extends Handler {

    final CallInActivity callActivity;

	CallTimerHandler(CallInActivity callActivity) {
        this.callActivity = callActivity;
    }


	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Code 1 sets the duration label to the time since callStartTime, formatted as mm:ss.
		// Other codes are ignored.
		case 1:
			CharSequence ts = DateFormat.format("mm:ss",System.currentTimeMillis() - callActivity.callStartTime);
			callActivity.durationView.setText(ts);
			break;
		}
	}

}
