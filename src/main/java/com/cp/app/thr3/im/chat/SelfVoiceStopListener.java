/*
 * When voice playback completes, stops the animation given at construction. The
 * SelfVoiceClickListener it holds is stored but not read here.
 */
package com.cp.app.thr3.im.chat;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;

/**
 * 自己发送语音反播结束监听事件
 * 
 */
class SelfVoiceStopListener implements MediaPlayer.OnCompletionListener {
	final SelfVoiceClickListener listener;
	private final AnimationDrawable animation;

	SelfVoiceStopListener(SelfVoiceClickListener listener,
			AnimationDrawable animation) {
		this.listener = listener;
		this.animation = animation;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		animation.stop();
	}
}
