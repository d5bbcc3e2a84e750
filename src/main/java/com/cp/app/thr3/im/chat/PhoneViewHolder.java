/*
 * Caches the views of one call log row for PhoneListAdapter, which stores it as the row's tag. The
 * fragment reference is not read here.
 */
package com.cp.app.thr3.im.chat;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 通话记录布局
 * 
 */
class PhoneViewHolder {
	final PhoneListFragment fragment;
	ImageView avatar;
	TextView nameText;
	ImageView callDirectionIcon;
	ImageView callTypeIcon;
	TextView timeText;
	TextView durationText;
	RelativeLayout clickArea;

	PhoneViewHolder(PhoneListFragment fragment) {
		this.fragment = fragment;
	}
}
