/*
 * Renders passenger orders as rows showing the departure time, the route, the price, a type title
 * and a colored status bar, and strikes through the price of cancelled orders. Data comes from the
 * list set by setOrders or, while that is null, from the items passed to the base adapter.
 * getCount, getOrderAt and createItemView all make this same choice, so positions line up. Rows
 * are recycled through an OrderViewHolder3 kept in the view tag. The adapter is also the click
 * listener for each row's cancel button, which opens NearbyFriendsListActivity.
 */
package com.cp.app.carpool.passenger;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.cp.app.R;
import com.cp.app.dto.passenger.OrderInfo;
import com.cp.app.util.TimeUtils;
import com.cp.app.widget.activity.BaseImageListAdapter;

import java.util.List;

/**
 * 列表适配器
 * 
 */

public class OrderListAdapter2 extends BaseImageListAdapter implements
		OnClickListener {

	/**
	 * Holds the order being bound and is reassigned at the start of every createItemView call, so
	 * it only means something during that call.
	 */
	private OrderInfo currentOrder;
	/**
	 * Stays null until setOrders is called, and while it is null the base class's list is used
	 * instead.
	 */
	private List<OrderInfo> orders;
	private Context context6;
	private LayoutInflater inflater6;

	@Override
	public Object getItem(int position) {
		return getOrderAt(position);
	}

	public OrderListAdapter2(Context context, List data) {
		super(context, data);
		context6 = context;
		inflater6 = LayoutInflater.from(context);
	}

	@Override
	public void onClick(View v) {
		// Only a view with id cancelBtn does anything here, and createItemView registers this
		// listener only on that button.
		switch (v.getId()) {
		case R.id.cancelBtn:
			context6.startActivity(new Intent(context6,
					( NearbyFriendsListActivity.class)));
			break;

		default:
			break;
		}

	}

	/**
	 * notifyDataSetChanged makes the list view query getCount again and rebind the visible rows
	 * from the new list.
	 */
	public void setOrders(List<OrderInfo> orders) {
		this.orders = orders;
		notifyDataSetChanged();
	}

	@Override
	protected View createItemView(int position, View convertView, List data) {

		// This makes the same list choice as getCount and getOrderAt, so the position passed in is
		// valid for the list used here.
		if (orders != null) {
			currentOrder = orders.get(position);
		} else {
			currentOrder = (OrderInfo) data.get(position);
		}

		// A new row is inflated only when no recycled view is offered, and every child view is
		// looked up once and cached in the tag.
		if (convertView == null) {
			OrderViewHolder3 holder = new OrderViewHolder3();
			convertView = inflater6.inflate(R.layout.item_order2, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.statusView = (TextView) convertView.findViewById(R.id.status);
			holder.timeView = (TextView) convertView.findViewById(R.id.time);
			holder.fromView = (TextView) convertView.findViewById(R.id.from);
			holder.toView = (TextView) convertView.findViewById(R.id.to);
			holder.priceView = (TextView) convertView.findViewById(R.id.price);
			holder.cancelButton = (ImageView) convertView
					.findViewById(R.id.cancelBtn);
			holder.dividerView = convertView.findViewById(R.id.divider);
			holder.statusBar = convertView.findViewById(R.id.statusBar);
			holder.bottomView = convertView.findViewById(R.id.bottomContainer);

			convertView.setTag(holder);
		}

		OrderViewHolder3 holder = (OrderViewHolder3) convertView.getTag();

		holder.timeView.setText(TimeUtils.formatDateWithWeek(currentOrder
				.getGo_time()));
		holder.statusView.setText("");
		holder.fromView.setText(currentOrder.getLocation_from());
		holder.toView.setText(currentOrder.getLocation_to());

		// The current amount replaces the base amount only for a bid order with a non-empty
		// current amount. For example, isbid "1" with currentamount "35" shows ¥35, while isbid
		// "1" with currentamount "" shows ¥ plus getAmount(). equals is called on both getters, so
		// neither may return null.
		if ((currentOrder.getIsbid().equals("1")
				&& !currentOrder.getCurrentamount().equals(""))) {
			holder.priceView.setText("¥" + currentOrder.getCurrentamount());

		} else {
			holder.priceView.setText("¥" + currentOrder.getAmount());
		}

		holder.priceView.setGravity(Gravity.RIGHT);

		// A null type, or a value outside 1 to 8, leaves the title, the status bar color and the
		// price color as they were last set on this view.
		if (currentOrder.getBiztypeid() != null) {
			switch (currentOrder.getBiztypeid()) {
			case 1:
				applyStatusStyle(holder, R.string.shunfegnche,
						R.color.statusRed);
				break;
			case 2:
				applyStatusStyle(holder, R.string.dianduidian,
						R.color.statusYellow);
				break;
			case 3:
				applyStatusStyle(holder, R.string.fastcar,
						R.color.statusGreen);
				break;
			// Types 4 and 8 share the orange style, and isbid picks the title: "1" gives
			// orangesuperior2 and any other value gives orangesuperiorbid.
			case 4:
			case 8:
				if (currentOrder.getIsbid().equals("1")) {
					applyStatusStyle(holder, R.string.orangesuperior2,
							R.color.statusOrange);
				} else {
					applyStatusStyle(holder, R.string.orangesuperiorbid,
							R.color.statusOrange);
				}
				break;
			case 5:
				applyStatusStyle(holder, R.string.orderReceive,
						R.color.statusYellow);
				break;
			case 6:
				applyStatusStyle(holder, R.string.packageVan,
						R.color.statusYellow);
				break;
			case 7:
				applyStatusStyle(holder, R.string.journ, R.color.statusYellow);
				break;
			default:
				break;
			}
		}

		// Status "2" is the only cancelled case. Because this check runs after the type styling,
		// the gray bar replaces the type color.
		if ("2".equals(currentOrder.getOrderstatus())) {
			// 已取消
			holder.statusView.setText("已取消");

			// setFlags replaces all paint flags, so ANTI_ALIAS_FLAG is passed again to keep
			// smoothing on next to the strike-through.
			holder.priceView.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			holder.statusBar.setBackgroundColor(context6.getResources()
					.getColor(R.color.statusGray));

		} else {
			// 已完成
			holder.statusView.setText("已完成");
			// Needed because a recycled row may still carry strike-through. Anti-aliasing is
			// kept on.
			holder.priceView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);// 取消中划线

		}
		// 默认都是不可见
		holder.cancelButton.setVisibility(View.INVISIBLE);
		// The listener is set again on every bind, and setOnClickListener replaces any listener
		// set earlier on a recycled row.
		holder.cancelButton.setOnClickListener(this);
		return convertView;
	}

	/**
	 * Applies one type's style: the color goes to both the status bar and the price text, and the
	 * string resource becomes the row title. For example, type 3 gives the fastcar title with a
	 * statusGreen bar and price.
	 */
	private void applyStatusStyle(OrderViewHolder3 holder, int message, int color) {
		holder.statusBar.setBackgroundColor(context6.getResources().getColor(
				color));
		holder.priceView.setTextColor(context6.getResources().getColor(color));
		holder.titleView.setText(context6.getResources().getString(message));
	}

	@Override
	protected String getItemText(int position) {
		return null;
	}

	@Override
	public int getCount() {
		// Returns the size of whichever list getOrderAt and createItemView read from, so no
		// position can run past its end.
		return orders != null ? orders.size() : items.size();
	}

	public OrderInfo getOrderAt(int position) {
		return orders != null ? orders.get(position) : (OrderInfo) items
				.get(position);
	}
}
