/*
 * On a row click, reads that contact's number from activity.contacts and opens the dialer with it.
 */
package com.cp.app.widget.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

/**
 * 点联系人：打开拨号界面并填好号码。
 */
class CallListItemClickListener implements AdapterView.OnItemClickListener {
	final CallListActivity activity;

	CallListItemClickListener(CallListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String number = activity.contacts.get(position).getContactsNum();
		// ACTION_DIAL only fills in the number; the user still places the call, so no call
		// permission is needed.
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
	}
}
