/*
 * Bundles the child views of one notification row, kept as that row's tag, together with the
 * owning NotifyMessageList.
 */
package com.cp.app.widget.activity;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 通知列表一行的子视图，存为行的 tag。
 */
class NotifyMessageViewHolder {
	final NotifyMessageList activity;
	RelativeLayout itemLayout;
	TextView nicknameView;
	TextView contentView;
	TextView timeView;
	TextView fromView;
	TextView toView;
	TextView statusView;
	TextView tipView;
	ImageView photoView;
	ImageView stateIcon;

	NotifyMessageViewHolder(NotifyMessageList activity) {
		this.activity = activity;
	}
}
