package com.cp.app.carpool.passenger;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one invitee row's name and avatar views, plus the owning activity, so recycled rows are
 * rebound without lookups.
 */
public class InvitingViewHolder {
	public TextView nameView;
	public ImageView avatarView;
	final FlashOrderInvateDetailActivity activity;

	public InvitingViewHolder(FlashOrderInvateDetailActivity activity) {
		this.activity = activity;
	}
}
