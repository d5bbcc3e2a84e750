/*
 * Lists contacts by reading activity.contacts directly on every call, so the adapter holds no copy
 * and shows list changes after notifyDataSetChanged. Each row shows the contact's icon bitmap,
 * name and number.
 */
package com.cp.app.widget.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cp.app.R;
import com.cp.app.dto.CantactsInfoDto;

/**
 * 通讯录列表：头像、姓名、号码，数据取自 activity.contacts。
 */
class CallListAdapter extends BaseAdapter {
	final CallListActivity activity;
	private final LayoutInflater inflater;

	CallListAdapter(Context context, CallListActivity activity) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return activity.contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			// Recycled rows are reused, but the three child views are looked up with findViewById
			// on every bind.
			view = inflater.inflate(R.layout.call_list_item, parent, false);
		}
		// position indexes the same list getCount measured; if contacts shrinks without a notify,
		// get throws.
		CantactsInfoDto contact = activity.contacts.get(position);
		((ImageView) view.findViewById(R.id.contact_icon)).setImageBitmap(contact.getIcon());
		((TextView) view.findViewById(R.id.contact_name)).setText(contact.getContactsName());
		((TextView) view.findViewById(R.id.contact_number)).setText(contact.getContactsNum());
		return view;
	}
}
