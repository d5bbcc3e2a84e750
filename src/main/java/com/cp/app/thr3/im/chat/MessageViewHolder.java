/*
 * Holds the views of one conversation row so they can be reused without new lookups, plus a
 * reference to the owning fragment.
 */
package com.cp.app.thr3.im.chat;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class MessageViewHolder {
	 ImageView headImage;
	    ImageView statusIcon;
	    TextView nameText;
	    TextView contentText;
	    TextView timeText;
	    RelativeLayout itemLayout;
	    TextView unreadCount;
	final MessageListFragment fragment;
	
	MessageViewHolder(MessageListFragment messageListFragment) {
        this.fragment = messageListFragment;
    }
	
}
