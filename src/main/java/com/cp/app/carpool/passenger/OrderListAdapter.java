/*
 * Binds passenger orders to list rows. Rows come from the list given to setOrders or, until that
 * is called, from the base adapter's own items. For each row, createItemView reuses or inflates
 * the layout through an OrderViewHolder2 stored in the row's tag, fills time, places, price and
 * photo, and then styles the title and colours by business type through applyStyle.
 */
package com.cp.app.carpool.passenger;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cp.app.R;
import com.cp.app.dto.passenger.OrderInfo;
import com.cp.app.util.TimeUtils;
import com.cp.app.widget.activity.BaseImageListAdapter;

import java.util.List;

public class OrderListAdapter extends BaseImageListAdapter {

	private LayoutInflater inflater;
	/**
	 * Scratch field reassigned at the start of every createItemView call; it is only valid during
	 * that call.
	 */
	private OrderInfo currentOrder;
	private List<OrderInfo> orders;
	private Context context;
	private Bundle bundle;
	private Intent intent;

	public OrderListAdapter(Context context, List pics) {
		super(context, pics);
		this.context = context;
		inflater = LayoutInflater.from(context);

	}

	/**
	 * A non-null list takes priority over the base items in getOrder, getCount and createItemView,
	 * and the list view is told to redraw.
	 */
	public void setOrders(List<OrderInfo> orders) {
		this.orders = orders;
		this.notifyDataSetChanged();
	}
	
	/**
	 * A null orders list falls back to the base adapter's items, so each of them must be an
	 * OrderInfo or the cast fails.
	 */
	public OrderInfo getOrder(int position) {
		return orders != null ? orders.get(position) : (OrderInfo) items.get(position);
	}

	@Override
	public int getCount() {
		return orders != null ? orders.size() : items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.getOrder(position);	
	}

	@Override
	protected View createItemView(int position, View convertView, List pics) {
		if (orders != null)
			currentOrder = orders.get(position);
		else
			currentOrder = (OrderInfo) pics.get(position);
		
		OrderViewHolder2 holder;
		// Views are looked up only when a row is first inflated; recycled rows reuse the holder
		// read back from the tag below.
		if (convertView == null) {
			holder = new OrderViewHolder2();

			convertView = inflater.inflate(R.layout.item_passenger_order, null);
			holder.titleText = (TextView) convertView.findViewById(R.id.type_title);
			holder.badgeText = (TextView) convertView.findViewById(R.id.type_badge);
			holder.timeText = (TextView) convertView.findViewById(R.id.time);
			holder.fromText = (TextView) convertView.findViewById(R.id.place_from);
			holder.toText = (TextView) convertView.findViewById(R.id.place_to);
			holder.priceText = (TextView) convertView.findViewById(R.id.suggest);
			holder.photoImage = (ImageView) convertView.findViewById(R.id.photo);

			holder.divider = convertView.findViewById(R.id.divider);
			holder.colorBar = convertView.findViewById(R.id.color_bar);
			holder.dividerBottom = convertView.findViewById(R.id.divider_bottom);

			holder.clickArea = convertView.findViewById(R.id.click_area);
			holder.clickArea.setTag(position);
			convertView.setTag(holder);
		}
		holder = (OrderViewHolder2) convertView.getTag();
		// A new listener is attached on every bind, replacing the one from the row's previous use.
		holder.clickArea.setOnClickListener(new OrderItemClickListener(this));
		holder.timeText.setText(TimeUtils.formatDateWithWeek(currentOrder.getGo_time()));
		holder.fromText.setText(currentOrder.getLocation_from());
		holder.toText.setText(currentOrder.getLocation_to());
		// A bid order with a current amount shows that amount; otherwise the base amount is shown.
		// Example: isbid "1" and currentamount "35" gives "¥35", while isbid "1" and currentamount
		// "" falls back to amount.
		if (currentOrder.getIsbid().equals("1")&&!currentOrder.getCurrentamount().equals("")) {
			holder.priceText.setText("¥" +currentOrder.getCurrentamount());
		}else{
			holder.priceText.setText("¥" +currentOrder.getAmount());
		}
		displayImageWithListener(holder.photoImage, currentOrder.getPhotopath(), null);
		// A null type id or one not listed below skips styling, so a recycled row keeps the title
		// and colours it showed last.
		if(currentOrder.getBiztypeid()!=null)
        switch (currentOrder.getBiztypeid()) {
		case 1:
			applyStyle(holder, R.string.trip_sudden, R.color.order_sudden);
			break;
		case 2:
			applyStyle(holder, R.string.trip_short, R.color.order_short);
			break;
		case 3:
			applyStyle(holder, R.string.trip_month, R.color.order_month);
			break;
		// Types 4 and 8 share the long-trip colour, and their title depends on the bid flag.
		case 4:
			if(currentOrder.getIsbid().equals("1"))
			{
			applyStyle(holder, R.string.trip_long_bide, R.color.order_long);
			}else{
				applyStyle(holder, R.string.trip_long, R.color.order_long);
				}
			break;
		// Types 5 to 7 each have their own title but share the short-trip colour.
		case 5:
			applyStyle(holder, R.string.trip_engagement, R.color.order_short);
			break;
		case 6:
			applyStyle(holder, R.string.trip_excursion, R.color.order_short);
			break;
		case 7:
			applyStyle(holder, R.string.trip_business, R.color.order_short);
			break;
		case 8:
			if (currentOrder.getIsbid().equals("1")) {
				applyStyle(holder, R.string.trip_long_bide, R.color.order_long);
			}else{
				applyStyle(holder, R.string.trip_long, R.color.order_long);
			}
			break;

		default:
			break;
		}
		// 0 is View.VISIBLE; the photo is always shown and the badge always hidden.
		holder.photoImage.setVisibility(0);
		holder.badgeText.setVisibility(View.INVISIBLE);

		return convertView;
	}

	private void applyStyle(OrderViewHolder2 holder, int titleId, int style) {
		// The same colour resource tints both the bar and the price, so they always match.
		holder.colorBar.setBackgroundColor(context.getResources().getColor(style));
		holder.priceText.setTextColor(context.getResources().getColor(style));
		holder.titleText.setText(context.getResources().getString(titleId));
	}

	@Override
	protected String getItemText(int position) {
		return null;
	}
}
