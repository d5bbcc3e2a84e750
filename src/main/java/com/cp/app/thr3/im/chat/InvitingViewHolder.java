/*
 * Holds the avatar and nickname views of one invite row, so the adapter need not look them up
 * again when the row is reused.
 */
package com.cp.app.thr3.im.chat;

import android.widget.ImageView;
import android.widget.TextView;

/*
 * 邀请列表的显示布局
 */


public class InvitingViewHolder {
	
	public ImageView avatar;              // 被邀请人头像 
	public TextView  nicknameText;        // 被邀请人昵称 
	
	final InvitingAdapter adapter;
	
	public InvitingViewHolder(InvitingAdapter adapter)
	{
		this.adapter = adapter;
	}

}
