/*
 * Builds the call log rows from the fragment's contacts list. It reads that list through the
 * fragment on every call rather than keeping its own copy. Each row shows the name, the time
 * relative to now, the duration, the avatar, and in or out icons chosen by isme. A click on the
 * row area opens that contact. View lookups are cached in a PhoneViewHolder kept as the row's tag.
 */
package com.cp.app.thr3.im.chat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cp.app.R;
import com.cp.app.util.TimeUtils;

class PhoneListAdapter extends BaseAdapter {
		final PhoneListFragment fragment;

		PhoneListAdapter(PhoneListFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public int getCount() {
			return fragment.contacts.size();
		}

		@Override
		public Object getItem(int paramInt) {
			return null;
		}

		@Override
		public long getItemId(int paramInt) {
			return 0L;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup paramViewGroup) {
			PhoneViewHolder holder = null;
			if (convertView == null) {
				holder = new PhoneViewHolder(fragment);

				convertView = View.inflate(fragment.context,
						R.layout.main_phone_item, null);
				holder.avatar = (ImageView) convertView
						.findViewById(R.id.phone_avatar);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.phone_name);
				holder.callDirectionIcon = (ImageView) convertView
						.findViewById(R.id.call_icon);
				holder.callTypeIcon = (ImageView) convertView
						.findViewById(R.id.callin_icon);
				holder.timeText = (TextView) convertView
						.findViewById(R.id.date);
				holder.durationText = (TextView) convertView
						.findViewById(R.id.duration);
				holder.clickArea = (RelativeLayout) convertView
						.findViewById(R.id.chat_info_rel);
				convertView.setTag(holder);
			} else {
				holder = (PhoneViewHolder) convertView.getTag();
			}
			holder.nameText.setText(fragment.contacts.get(position)
					.getUsername());
			// The current time is read and parsed to seconds on each bind, so the relative label
			// matches when the row was drawn.
			Long getTime = fragment.contacts.get(position).getTime();
			holder.timeText.setText(TimeUtils.formatRelativeTime(
					fragment.context, getTime,
					TimeUtils.parseToSeconds(TimeUtils
							.getFullDateTime(fragment.context))));
			holder.durationText.setText(fragment.contacts.get(position)
					.getDuration());

			// 头像
			fragment.displayImage(holder.avatar,fragment.contacts.get(position)
					.getUserImage(), null);

			// isme picks the call_out drawables, otherwise the call_in ones. Both icons are set on
			// every bind so a recycled row never keeps the old pair.
			if (fragment.contacts.get(position).getIsme()) {
				holder.callDirectionIcon
						.setImageResource(R.drawable.chat_call_out);
				holder.callTypeIcon
						.setImageResource(R.drawable.chat_call_out_icon);
			}else{
				holder.callDirectionIcon
						.setImageResource(R.drawable.chat_call_in);
				holder.callTypeIcon
						.setImageResource(R.drawable.chat_call_in_icon);
			}
			// A new listener holding only the position is set on each bind. It reads the contact
			// when clicked.
			holder.clickArea
					.setOnClickListener(new PhoneItemClickListener(this, position));
			return convertView;
		}
	}
