/*
 * Binds each grab-order DTO to a list row. A row is colored by business type and shows the order
 * status, relative publish time, use time, route and price. Rows are recycled through a
 * GrabOrderViewHolder stored as the view tag, so findViewById runs only when a new row is
 * inflated. CarOwnerDoSeizedFragment builds this adapter over its grabOrders list.
 */
package com.cp.app.carpool.carowner;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cp.app.R;
import com.cp.app.dto.carowner.ResponseGrabOrderDto;
import com.cp.app.util.TimeUtils;
import com.cp.app.widget.activity.BaseImageListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 车主端抢单列表adapter
 * 
 */
public class CarOwnerGrabOrderAdapter extends
		BaseImageListAdapter<ResponseGrabOrderDto> {

	// 构造函数
	public CarOwnerGrabOrderAdapter(Context context,
			ArrayList<ResponseGrabOrderDto> listMember) {
		super(context, listMember);
	}

	/** 创建item显示数据 */
	@Override
	protected View createItemView(int position, View convertView,
			List<ResponseGrabOrderDto> listMember) {
		GrabOrderViewHolder holder = null;
		if (convertView == null) {
			// A new row is inflated without a parent. Its child views are looked up once and
			// cached in the holder through setTag.
			holder = new GrabOrderViewHolder(this);
			// 打开布局
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listitem_car_owner_grab_order_list, null);
			holder.layout = (RelativeLayout) convertView
					.findViewById(R.id.car_owner_grab_order_list_layout);
			holder.biztypeName = (TextView) convertView
					.findViewById(R.id.car_owner_grab_order_list_biztype_name);
			holder.sendTime = (TextView) convertView
					.findViewById(R.id.car_owner_grab_order_list_send_time);

			holder.usingTime = (TextView) convertView
					.findViewById(R.id.car_owner_grab_order_list_usingtime);
			holder.locationFrom = (TextView) convertView
					.findViewById(R.id.car_owner_grab_order_list_location_from);
			holder.locationTo = (TextView) convertView
					.findViewById(R.id.car_owner_grab_order_list_location_to);
			holder.amount = (TextView) convertView
					.findViewById(R.id.car_owner_grab_order_list_amount);
			holder.sendStatus = (TextView) convertView
					.findViewById(R.id.car_owner_grab_order_list_send_status);
			convertView.setTag(holder);
		} else {
			// A recycled row reuses the cached holder, so any view not set again below keeps the
			// value from the entry it showed before.
			holder = (GrabOrderViewHolder) convertView.getTag();
		}
		// 获取资源
		Resources resources = context.getResources();
		// NumberFormatException if biztypeid is not numeric. Types 5, 6 and 7 share the send color
		// but each gets its own label, and type 4 picks the bid or the fixed-price label from
		// isbid.
		int biztypeid = Integer.valueOf(listMember.get(position).getBiztypeid());
		holder.sendTime.setVisibility(View.VISIBLE);
		// A type outside 1 to 7 matches no branch, so a recycled row keeps the background, amount
		// color and label it last showed.
		if (biztypeid == 1) {// 闪送
			holder.layout.setBackgroundResource(R.color.order_flash);
			holder.amount.setTextColor(resources.getColor(R.color.order_flash));
			holder.biztypeName.setText(R.string.fragment_carowner_head_flash);
		} else if (biztypeid == 2) {// 送货
			holder.layout.setBackgroundResource(R.color.order_send);
			holder.amount.setTextColor(resources.getColor(R.color.order_send));
			holder.biztypeName.setText(R.string.fragment_carowner_head_send);
		} else if (biztypeid == 5) {
			holder.layout.setBackgroundResource(R.color.order_send);
			holder.amount.setTextColor(resources.getColor(R.color.order_send));
			holder.biztypeName.setText(R.string.fragment_carowner_shunfengche);
		}else if (biztypeid == 6) {
			holder.layout.setBackgroundResource(R.color.order_send);
			holder.amount.setTextColor(resources.getColor(R.color.order_send));
			holder.biztypeName.setText(R.string.fragment_carowner_findcar);
		}else if (biztypeid == 7) {
			holder.layout.setBackgroundResource(R.color.order_send);
			holder.amount.setTextColor(resources.getColor(R.color.order_send));
			holder.biztypeName.setText(R.string.fragment_carowner_chartercar);
		} else if (biztypeid == 3) {// 代驾
			holder.layout.setBackgroundResource(R.color.order_daijia);
			holder.amount.setTextColor(resources.getColor(R.color.order_daijia));
			holder.biztypeName.setText(R.string.fragment_carowner_head_daijia);
		} else if (biztypeid == 4) {// 拼车
			holder.layout.setBackgroundResource(R.color.order_pin);
			holder.amount.setTextColor(resources.getColor(R.color.order_pin));
			if (listMember.get(position).getIsbid().equals("1")) {
				holder.biztypeName.setText(R.string.fragment_carowner_head_pin_bid);
			} else {
				holder.biztypeName.setText(R.string.fragment_carowner_head_pin_set);
			}
		}
		// Only orderstatus "2" shows 已取消; every other value shows 待支付, and a null orderstatus
		// throws NullPointerException.
		if (listMember.get(position).getOrderstatus().equals("2")) {
			holder.sendStatus.setText("已取消");
		} else {
			holder.sendStatus.setText("待支付");
		}
		// 格式化发布时间
		String t = listMember.get(position).getCreatetime();
		String serverTime = listMember.get(position).getServertime();
		// The relative send time is set only when both timestamps are non-empty. Otherwise the
		// view is cleared. Both values are parsed as longs.
		if (t != null && serverTime != null && !t.equals("")
				&& !serverTime.equals("")) {
			// parseLong throws NumberFormatException if either timestamp is non-numeric text.
			holder.sendTime.setText(TimeUtils.formatRelativeTime(context,
					Long.parseLong(t), Long.parseLong(serverTime)));
		} else {
			holder.sendTime.setText("");
		}
		// 格式化用车时间
		holder.usingTime.setText(TimeUtils.formatDateWithWeek(listMember.get(position)
				.getGo_time()));
		// 填写数据
		holder.locationFrom.setText(listMember.get(position).getLocation_from());
		holder.locationTo.setText(listMember.get(position).getLocation_to());
		// A bid order (isbid "1") shows currentamount and any other shows amount; the value is
		// prefixed with ¥ unformatted, e.g. "25" shows as ¥25.
		if (listMember.get(position).getIsbid().equals("1")) {
			holder.amount.setText("¥" + listMember.get(position).getCurrentamount());
		} else {
			holder.amount.setText("¥" + listMember.get(position).getAmount());
		}
		return convertView;
	}

	@Override
	protected String getItemText(int position) {
		return null;
	}
}
