/*
 * Click listener set on the user's own avatar in each message row. Its onClick does nothing.
 */
package com.cp.app.thr3.im.chat;

import android.view.View;

/**
 * 自己的发送信息的头像监听事件
 * 
 */
class SelfAvatarClickListener implements View.OnClickListener {
	final MessageAdapter adapter;

	SelfAvatarClickListener(MessageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
	}
}
