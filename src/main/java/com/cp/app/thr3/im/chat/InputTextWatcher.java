/*
 * Switches the chat send button as the input changes: any text shows the "发送" label on a blue
 * background, while empty input clears the label and restores the default send image.
 */
package com.cp.app.thr3.im.chat;

import android.text.Editable;
import android.text.TextWatcher;

import com.cp.app.R;

class InputTextWatcher implements TextWatcher {
	final ChattingActivity activity;

	InputTextWatcher(ChattingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s.length() > 0) {
			activity.sendButton.setText("发送");
			activity.sendButton.setBackgroundResource(R.drawable.button_big_blue);
		} else {
			activity.sendButton.setText("");
			activity.sendButton.setBackgroundResource(R.drawable.send_img_default);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
