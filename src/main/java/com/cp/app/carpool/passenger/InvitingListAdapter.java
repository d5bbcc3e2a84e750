/*
 * Shows one row per invitee with a nickname and an avatar. The avatar is loaded through the
 * activity's displayImage when a photo path exists, and a bundled default image is used otherwise.
 * The row count is read from the activity's inviteInfos, while row contents come from the invitees
 * list passed to the constructor, so the two lists must line up by position. Rows are recycled
 * through an InvitingViewHolder kept in the view tag.
 */
package com.cp.app.carpool.passenger;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cp.app.R;
import com.cp.app.dto.passenger.ResponseInvitingInfoDto;

import java.util.List;

class InvitingListAdapter extends BaseAdapter {
	final FlashOrderInvateDetailActivity activity;

	InvitingListAdapter(FlashOrderInvateDetailActivity activity,
			Context context, List invitees) {
		this.activity = activity;
		inflater = LayoutInflater.from(context);
		this.invitees = invitees;
	}

	private LayoutInflater inflater;
	private List<ResponseInvitingInfoDto> invitees;

	@Override
	public int getCount() {
		// getView indexes invitees with every position below this count, so inviteInfos must not
		// hold more entries than invitees.
		return activity.inviteInfos.size();
	}

	@Override
	public Object getItem(int position) {
		// Every row returns null here and 0 from getItemId, so an invitee can't be fetched back
		// through the adapter.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when no recycled view is offered, and its name and avatar
		// views are cached in the tag.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.item_invite_flash_list_header, null);
			InvitingViewHolder holder = new InvitingViewHolder(activity);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.passengerName);
			holder.avatarView = (ImageView) convertView
					.findViewById(R.id.passengerAvatar);
			convertView.setTag(holder);

		}

		// The tag is read back on both paths, because the branch above has just set it on a new
		// row.
		InvitingViewHolder holder = (InvitingViewHolder) convertView.getTag();
		// Name and avatar are set only when non-empty. Otherwise they are cleared, so a recycled
		// row does not keep the previous invitee's name or picture.
		if (!"".equals(invitees.get(position).getNickname())) {
			holder.nameView.setText(invitees.get(position).getNickname());
		} else {
			holder.nameView.setText("");
		}
		// The null check runs before the empty-string comparison, and any other path goes to
		// displayImage with a null third argument.
		if (invitees.get(position).getPhotopath() != null
				&& !"".equals(invitees.get(position).getPhotopath()))
			activity.displayImage(holder.avatarView, invitees.get(position)
					.getPhotopath(), null);
		else
			holder.avatarView.setImageResource(R.drawable.avatar_normal);
		return convertView;
	}
}
