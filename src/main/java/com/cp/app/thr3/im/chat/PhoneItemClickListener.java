/*
 * On a click, opens MessageOrPhoneActivity for the contact at the stored position. It passes the
 * contact's avatar, name and voip as the extras userhead, username and voip. The contact is looked
 * up at click time, so a changed list changes what opens.
 */
package com.cp.app.thr3.im.chat;

import android.content.Intent;
import android.view.View;

class PhoneItemClickListener implements View.OnClickListener {
		final PhoneListAdapter adapter;
		private final int position;

		PhoneItemClickListener(PhoneListAdapter adapter, int position) {
			this.adapter = adapter;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(adapter.fragment.context, MessageOrPhoneActivity.class);
			intent.putExtra("userhead", adapter.fragment.contacts.get(position)
					.getUserImage());
			intent.putExtra("username", adapter.fragment.contacts.get(position)
					.getUsername());
			intent.putExtra("voip", adapter.fragment.contacts.get(position)
					.getVoip());
			adapter.fragment.startActivity(intent);
		}
	}
