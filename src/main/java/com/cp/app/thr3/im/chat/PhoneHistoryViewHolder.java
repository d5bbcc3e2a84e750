/*
 * Caches the three text views of one call-history row so PhoneHistoryAdapter can reuse them.
 */
package com.cp.app.thr3.im.chat;

import android.widget.TextView;

class PhoneHistoryViewHolder {

	TextView timeText;
	TextView timeDetail;
	TextView durationText;

	final MessageOrPhoneActivity activity;

	PhoneHistoryViewHolder(MessageOrPhoneActivity messageOrPhoneActivity) {
        this.activity = messageOrPhoneActivity;
    }
}
