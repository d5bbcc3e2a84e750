/*
 * Opens BigImageActivity with the picture path of the message at the stored position as the extra
 * imagepath, then applies a fade transition. The path is read from the adapter's list at click
 * time.
 */
package com.cp.app.thr3.im.chat;

import android.content.Intent;
import android.view.View;

/**
 * 自己发送的图片的点击事件
 * 
 */
class SelfImageClickListener implements View.OnClickListener {
	final MessageAdapter adapter;
	private final int position;

	SelfImageClickListener(MessageAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(adapter.context8, BigImageActivity.class);
		intent.putExtra("imagepath",
				adapter.messages.get(position).getPicPath());
		adapter.context8.startActivity(intent);
		adapter.activity.overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}
}
