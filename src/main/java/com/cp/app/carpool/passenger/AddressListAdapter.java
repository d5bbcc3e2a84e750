/*
 * Feeds a list view with one row per label string and shows each row's icon only when the
 * activity's scheduleOptionArray holds a non-empty value at the same index. A row is inflated only
 * when no recycled view is offered, and its child views are cached in an AddressViewHolder stored
 * as the view's tag. Every later getView call then just rebinds the title text and the icon's
 * visibility.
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

import java.util.List;

/**
 * 适配器
 * 
 */
class AddressListAdapter extends BaseAdapter {
	/**
	 * Each position below labels.size() is also used to index activity.scheduleOptionArray in
	 * getView, so that array must be at least as long as this list.
	 */
	private List<String> labels;
	final SelectAddressActivity activity;

	public AddressListAdapter(SelectAddressActivity activity,
			Context context, List labels) {
		this.activity = activity;
		this.labels = labels;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return labels.size();
	}

	@Override
	public Object getItem(int position) {
		return labels.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as its id.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AddressViewHolder holder;
		// A null convertView means there is no recycled row, so this branch inflates one and
		// caches its two child views for reuse.
		if (convertView == null) {
			holder = new AddressViewHolder(this);
			convertView = inflater
					.inflate(R.layout.item_extra_choose, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.title = (TextView) convertView.findViewById(R.id.chooseTitle);
			convertView.setTag(holder);
		} else {
			holder = (AddressViewHolder) convertView.getTag();
		}
		String name = labels.get(position);
		holder.title.setText(name);

		// The icon is INVISIBLE, not GONE, when the option is null or empty, so it still takes up
		// its space and the titles stay aligned across rows.
		holder.icon
				.setVisibility(activity.scheduleOptionArray[position] == null
						|| "".equals(activity.scheduleOptionArray[position]) ? View.INVISIBLE
						: View.VISIBLE);

		return convertView;
	}

	private LayoutInflater inflater;
}
