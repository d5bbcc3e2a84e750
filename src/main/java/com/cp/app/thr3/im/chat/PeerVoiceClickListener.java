/*
 * Plays a received voice message on click with a new MediaPlayer and runs the peer voice bar's
 * frame animation until PeerVoiceStopListener is called on completion.
 */
package com.cp.app.thr3.im.chat;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.View;

import com.cp.app.dto.MessageDto;

/**
 * 点击播放语音：播放期间语音条的动画运行，播放结束时停止
 */
class PeerVoiceClickListener implements View.OnClickListener {
	final MessageAdapter adapter;
	private final MessageViewHolder2 holder;
	private final MessageDto message;

	PeerVoiceClickListener(MessageAdapter adapter, MessageViewHolder2 holder, MessageDto message) {
		this.adapter = adapter;
		this.holder = holder;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		// The peer voice layout's background must be an AnimationDrawable, or this cast throws.
		AnimationDrawable animation = (AnimationDrawable) holder.peerVoiceLayout.getBackground();
		MediaPlayer player = new MediaPlayer();
		// prepare is synchronous; if the path cannot be set or prepared, the player is released
		// and no animation starts.
		try {
			player.setDataSource(message.getVoicePath());
			player.prepare();
		} catch (Exception e) {
			e.printStackTrace();
			player.release();
			return;
		}
		// Set before start so the end of playback is not missed.
		player.setOnCompletionListener(new PeerVoiceStopListener(this, animation));
		animation.start();
		player.start();
	}
}
