/*
 * Feeds the call-history list of MessageOrPhoneActivity, reading the activity's phoneHistory field
 * on every call rather than keeping a copy. Each row shows a relative time, a detail string and a
 * duration. The row's views are cached in a PhoneHistoryViewHolder stored as the row's tag.
 */
package com.cp.app.thr3.im.chat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cp.app.R;
import com.cp.app.dto.PhoneHistoryDto;
import com.cp.app.util.TimeUtils;

class PhoneHistoryAdapter extends BaseAdapter {

	final MessageOrPhoneActivity activity;

	PhoneHistoryAdapter(MessageOrPhoneActivity messageOrPhoneActivity) {
        this.activity = messageOrPhoneActivity;
    }

	@Override
	public int getCount() {
		// Relies on loadHistory() having set phoneHistory to a non-null list.
		return activity.phoneHistory.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		PhoneHistoryViewHolder phoneViewHolder;

        // A recycled row already carries its holder as its tag, so view lookups happen only when a
        // row is first inflated.
        if (view == null) {
        	phoneViewHolder = new PhoneHistoryViewHolder(activity);
            view = View.inflate(activity, R.layout.phone_item, null);
            phoneViewHolder.timeText = (TextView) view.findViewById(R.id.call_time);
            phoneViewHolder.timeDetail = (TextView) view.findViewById(R.id.list_item_time_detial);
            phoneViewHolder.durationText = (TextView) view.findViewById(R.id.list_item_duration);
            view.setTag(phoneViewHolder);
        } else {
        	phoneViewHolder = (PhoneHistoryViewHolder) view.getTag();
        }


        // Both the record time and the current time are passed in seconds.
        phoneViewHolder.timeText.setText(ChatHelper
						.formatMessageTime(
								activity,
								activity.phoneHistory
										.get(position).getTime(),
								TimeUtils.getCurrentMillis() / 1000));
        // The time detail and the duration are shown as stored strings, without further
        // formatting.
        phoneViewHolder.timeDetail
				.setText(activity.phoneHistory
						.get(position).getTimeDetial());
        phoneViewHolder.durationText
				.setText(activity.phoneHistory
						.get(position).getDuration());

		return view;
	}

}
