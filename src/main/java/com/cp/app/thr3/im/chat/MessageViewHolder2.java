/*
 * Caches every view of a chat row, covering the peer and self halves plus the time. MessageAdapter
 * looks them up once per inflated row and then reuses them through the row tag.
 */
package com.cp.app.thr3.im.chat;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 消息的布局
 */
class MessageViewHolder2 {
	 TextView timeText;
	 ImageView peerAvatar;
	 ImageView peerImageView;
	 TextView peerTextView;
	 TextView peerNameText;
	RelativeLayout peerVoiceLayout;
	TextView peerDurationText;
	TextView peerStatusText;
	RelativeLayout peerLayout;
	 ImageView selfAvatar;
	 ImageView selfImageView;
	 TextView selfTextView;
	 TextView selfNameText;
	RelativeLayout selfVoiceLayout;
	TextView selfDurationText;
	TextView selfStatusText;
	RelativeLayout selfLayout;
	final MessageAdapter adapter;

	MessageViewHolder2(MessageAdapter adapter) {
		this.adapter = adapter;
	}
}
