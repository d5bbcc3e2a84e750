/*
 * Click listener set on the peer avatar of each message row. Its onClick does nothing.
 */
package com.cp.app.thr3.im.chat;

import android.view.View;

/**
 * 发送信息的头像监听事件
 * 
 */
class PeerAvatarClickListener implements View.OnClickListener {
	final MessageAdapter adapter;

	PeerAvatarClickListener(MessageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
	}
}
