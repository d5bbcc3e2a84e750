/*
 * Lists ExtraCharge entries one per row, showing each charge's name and its amount with a 元
 * suffix. Rows are inflated only when no recycled view is offered, and their two text views are
 * cached in an ExtraChargeViewHolder kept in the view tag. Recycled rows are rebound from the
 * charge at the requested position.
 */
package com.cp.app.carpool.passenger;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cp.app.R;
import com.cp.app.dto.ExtraCharge;

import java.util.List;

/**
 * 适配器
 * 
 */
class ExtraChargeAdapter extends BaseAdapter {
	private List<ExtraCharge> charges;
	final ConfirmExtraActivity activity;

	public ExtraChargeAdapter(ConfirmExtraActivity activity,
			Context context, List charges) {
		this.activity = activity;
		this.charges = charges;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return charges.size();
	}

	@Override
	public Object getItem(int position) {
		return charges.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is returned as the item id.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ExtraChargeViewHolder holder;
		// A null convertView means there is no recycled row, so one is inflated and its lookups
		// are cached in the tag for later calls.
		if (convertView == null) {
			holder = new ExtraChargeViewHolder(this);
			convertView = inflater.inflate(
					R.layout.item_about_confirm, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.cost);
			holder.amountView = (TextView) convertView.findViewById(R.id.fee);
			convertView.setTag(holder);
		} else {
			holder = (ExtraChargeViewHolder) convertView.getTag();
		}
		ExtraCharge charge = charges.get(position);

		holder.nameView.setText(charge.getAdditionname());
		// The amount is concatenated as is, so an amount of 15 shows as 15元.
		holder.amountView.setText(charge.getAdditionamt() + "元");
		return convertView;
	}

	private LayoutInflater inflater;
}
