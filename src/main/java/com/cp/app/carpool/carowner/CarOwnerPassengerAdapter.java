/*
 * Binds each passenger entry of an invite order to a list row showing photo, nickname, route,
 * amount and payment status. Rows are recycled through a PassengerViewHolder kept in the view tag.
 * The layout inflater is created once in the constructor and reused for every new row.
 */
package com.cp.app.carpool.carowner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cp.app.R;
import com.cp.app.dto.carowner.ResponseInviteOrderDto;
import com.cp.app.widget.activity.BaseImageListAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CarOwnerPassengerAdapter extends BaseImageListAdapter<ResponseInviteOrderDto.PassengerListInfo> {

	private List<ResponseInviteOrderDto.PassengerListInfo> passengers;
	private LayoutInflater inflater2;

	public CarOwnerPassengerAdapter(Context context,
			List<ResponseInviteOrderDto.PassengerListInfo> dataList) {
		super(context, dataList);
		inflater2 = LayoutInflater.from(context);
	}

	@Override
	protected View createItemView(int position, View convertView,
			List<ResponseInviteOrderDto.PassengerListInfo> listMember) {
		PassengerViewHolder holder;
		// Fetched before the recycle check so this one entry drives every field set below.
		ResponseInviteOrderDto.PassengerListInfo info = listMember.get(position);
		if (convertView == null) {
			holder = new PassengerViewHolder(this);
			convertView = inflater2.inflate(R.layout.listitem_invitation_passenger, null);
			holder.photo = (ImageView) convertView
					.findViewById(R.id.iv_passenger_photo);
			holder.departure = (TextView) convertView
					.findViewById(R.id.tv_passenger_departure);
			holder.destination = (TextView) convertView
					.findViewById(R.id.tv_passenger_destination);
			holder.price = (TextView) convertView
					.findViewById(R.id.tv_passenger_price);
			holder.payStatus = (TextView) convertView
					.findViewById(R.id.tv_passenger_pay_status);
			holder.nickname = (TextView) convertView
					.findViewById(R.id.tv_passenger_nickname);
			convertView.setTag(holder);
		} else {
			// A recycled row reuses its holder, so every view below is set again on each call to
			// drop the previous entry's values.
			holder = (PassengerViewHolder) convertView
					.getTag();
		}
		// 获取头像
		if (info.getPhotopath() != null && !info.getPhotopath()
				.isEmpty()) {
			displayImage(holder.photo,
					info.getPhotopath());
		} else {
			ImageLoader.getInstance().cancelDisplayTask(holder.photo);
			holder.photo.setImageResource(R.drawable.default_photo);
		}
		// 设置支付状态文字颜色
		if ("0".equals(info.getPaystatus())) {
			holder.payStatus.setText(R.string.passenger_pay_status_paying);
			holder.payStatus.setTextColor(context.getResources().getColor(
					R.color.red));
		} else {
			holder.payStatus.setText(R.string.passenger_pay_status_payed);
			holder.payStatus.setTextColor(context.getResources().getColor(
					R.color.green));
		}
		// 昵称
		holder.nickname.setText(info.getNickname());
		// 出发地
		holder.departure.setText(info.getLocation_from());
		// 目的地
		holder.destination.setText(info.getLocation_to());
		// 金额
		holder.price.setText(info.getAmount());
		return convertView;
	}

	@Override
	protected String getItemText(int position) {
		return null;
	}

}
