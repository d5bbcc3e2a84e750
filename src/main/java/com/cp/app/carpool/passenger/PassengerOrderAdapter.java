/*
 * Binds a passenger's order rows in a list. Each row shows the departure time, the route, the
 * price, a header styled by business type and a status block. The status block is chosen from the
 * car owner id, remind state, bid flag and bid end time. Rows read from the list passed to
 * setOrders when one is set, otherwise from the base class items. The shared field currentOrder is
 * set by createItemView before the status helpers run. onClick resets it from the tapped view's
 * tag, then opens car-owner search, order detail, nearby friends or chat, or sends a reminder
 * request.
 */
package com.cp.app.carpool.passenger;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cp.app.R;
import com.cp.app.cache.UserInfoDao;
import com.cp.app.dto.passenger.OrderInfo;
import com.cp.app.dto.person.UserInfoDtoForNewDone;
import com.cp.app.net.NetRequestBuilder;
import com.cp.app.thr3.im.chat.ChattingActivity;
import com.cp.app.util.AppPrefs;
import com.cp.app.util.TimeUtils;
import com.cp.app.widget.activity.BaseImageListAdapter;
import com.synelix.sdk.ECChatManager.OnSendMessageListener;
import com.synelix.sdk.ECError;
import com.synelix.sdk.im.ECMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One adapter instance is the click listener for the photo and both buttons of every row, and it
 * is also the message-send listener.
 */
public class PassengerOrderAdapter extends BaseImageListAdapter implements
		OnClickListener, OnSendMessageListener {

	private LayoutInflater inflater4;
	private List<OrderInfo> orders;
	private Intent intent;
	private Context context2;
	/**
	 * Holds the order of the row being bound, or the order last tapped. showBidState reads this
	 * field instead of its own parameter.
	 */
	private OrderInfo currentOrder;

	/**
	 * The raw list goes to the base class, whose items field is the source for rows while orders
	 * is null.
	 */
	public PassengerOrderAdapter(Context mContext, List mItems) {
		super(mContext, mItems);
		this.context2 = mContext;
		inflater4 = LayoutInflater.from(mContext);

	}

	@Override
	public Object getItem(int position) {
		return this.getOrder(position);
	}

	/**
	 * A non-null list replaces items as the source for getCount, getOrder and createItemView.
	 * Passing null falls back to items. notifyDataSetChanged makes the list re-query the count and
	 * redraw every row.
	 */
	public void setOrders(List<OrderInfo> orders) {
		this.orders = orders;
		notifyDataSetChanged();
	}

	@Override
	protected View createItemView(int position, View contentView, List items) {

		// The same source rule as getOrder, so the bound row matches the count that getCount
		// reported.
		if (null != orders) {
			currentOrder = orders.get(position);
		} else {
			currentOrder = (OrderInfo) items.get(position);
		}
		OrderViewHolder holder;
		// Views are inflated and looked up only when the list has none to recycle. A recycled view
		// already carries its holder in its tag.
		if (contentView == null) {
			holder = new OrderViewHolder();
			contentView = inflater4.inflate(R.layout.order_form_item, null);

			holder.bizTypeText = (TextView) contentView.findViewById(R.id.txtBizType);

			holder.goTimeText = (TextView) contentView.findViewById(R.id.txtGoTime);
			holder.fromSiteText = (TextView) contentView.findViewById(R.id.txtFromSite);
			holder.toSiteText = (TextView) contentView.findViewById(R.id.txtToSite);
			holder.amountText = (TextView) contentView.findViewById(R.id.txtAmount);

			holder.photoImage = (ImageView) contentView.findViewById(R.id.imgPhotoPath);
			holder.leftPart = contentView.findViewById(R.id.partLeft);
			holder.titleView = contentView.findViewById(R.id.viewTitle);
			holder.lineView = contentView.findViewById(R.id.viewLine);
			holder.bottomDetails = contentView.findViewById(R.id.txtBottomDetails);
			holder.createTimeText = (TextView) contentView.findViewById(R.id.txtCreateTime); // 创建时间
			holder.primaryButton = (TextView) contentView
					.findViewById(R.id.txtPrimaryActionButton);
			holder.countdownText = (TextView) contentView.findViewById(R.id.txtCountdown);
			holder.headingText = (TextView) contentView.findViewById(R.id.txtHeading);
			holder.secondaryButton = (TextView) contentView
					.findViewById(R.id.txtSecondaryActionButton);

			holder.timeTipText = (TextView) contentView.findViewById(R.id.txtTimeTip);
			contentView.setTag(holder);

		}
		holder = (OrderViewHolder) contentView.getTag();
		// The running-bid branch sets bottomDetails to INVISIBLE. Resetting it on each bind stops
		// a recycled row from keeping that state.
		holder.bottomDetails.setVisibility(View.VISIBLE);
		holder.goTimeText.setText(TimeUtils.formatDateWithWeek(currentOrder.getGo_time()));
		// Add create time to display
		if (currentOrder.getCreatetime() != null
				&& !"".equals(currentOrder.getCreatetime())) {
			// The create time is read as epoch seconds, the unit formatRelativeTime takes for both
			// times; a value that does not parse clears the field.
			try {
				long createTime = Long.parseLong(currentOrder.getCreatetime());
				holder.createTimeText.setText(TimeUtils.formatRelativeTime(context2, createTime, TimeUtils.getCurrentMillis() / 1000));
			} catch (Exception e) {
				holder.createTimeText.setText("");
			}
		}
		holder.fromSiteText.setText(currentOrder.getLocation_from());
		holder.toSiteText.setText(currentOrder.getLocation_to());
		// Shows the current bid price only for a bid order that has one. For example, isbid "1"
		// with currentamount "35" shows ¥35, while an empty currentamount falls back to amount.
		// isbid is compared without a null check.
		if (currentOrder.getIsbid().equals("1")
				&& !currentOrder.getCurrentamount().equals("")) {
			holder.amountText.setText("¥" + currentOrder.getCurrentamount());
		} else {
			holder.amountText.setText("¥" + currentOrder.getAmount());
		}

		holder.amountText.setGravity(Gravity.RIGHT);

		// Header text, title colour, amount colour and primary button background depend only on
		// biztypeid. A value outside 1–8 leaves whatever the recycled view showed.
		setBizTypeStyle(currentOrder, holder);

		updateOrderState(currentOrder, holder);

		// Each clickable view is tagged with its row's order, because the one shared listener
		// cannot tell rows apart otherwise. currentOrder only holds the row bound last.
		holder.primaryButton.setTag(currentOrder);
		holder.primaryButton.setOnClickListener(this);

		holder.photoImage.setTag(currentOrder);
		holder.photoImage.setOnClickListener(this);
		holder.secondaryButton.setTag(currentOrder);
		holder.secondaryButton.setOnClickListener(this);
		return contentView;
	}

	/**
	 * Opens the car-owner search screen for this order, passing only its orderid in a bundle.
	 */
	private void startCarOwnerSearch(OrderInfo pItem) {
		intent = new Intent(context2, SearchCarOwnerListActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("orderid", pItem.getOrderid());
		intent.putExtras(bundle);
		context2.startActivity(intent);
	}

	/**
	 * 拼车业务状态样式
	 * 
	 * @param currentOrder
	 * @param holder
	 */
	private void setBizTypeStyle(OrderInfo currentOrder, OrderViewHolder holder) {

		// biztypeid is an Integer. A null value skips styling, and the switch unboxes it. Types 4
		// and 8 share one style, labelled bid or fixed according to isbid.
		if (currentOrder.getBiztypeid() != null) {
			switch (currentOrder.getBiztypeid()) {
			case 1: // 线路拼车
				bindHeader(holder, R.string.order_type_line_pool,
						R.color.order_title_line_pool,
						R.drawable.btnblueorderstate);
				break;
			case 2:// 路边拼
				bindHeader(holder, R.string.order_type_roadside_pool,
						R.color.order_title_roadside_pool,
						R.drawable.btnredorderstate);
				break;
			case 3:// 代驾
				bindHeader(holder, R.string.order_type_substitute_drive,
						R.color.order_title_substitute_drive,
						R.drawable.btngreenorderstate);
				break;
			case 4:// 实时单(确点单)
			case 8:// 确点单--招车单
				if (currentOrder.getIsbid().equals("1")) {
					bindHeader(holder, R.string.order_type_bid,
							R.color.order_title_bid,
							R.drawable.btnyellowordersurestate);
				} else {
					bindHeader(holder, R.string.order_type_sure,
							R.color.order_title_bid,
							R.drawable.btnyellowordersurestate);
				}
				break;
			case 5:// 路边招
				bindHeader(holder, R.string.order_type_roadside_recruit,
						R.color.order_title_roadside_pool,
						R.drawable.btnredorderstate);

				break;
			case 6:// 齐齐招
				bindHeader(holder, R.string.order_type_rallyrally_recruit,
						R.color.order_title_roadside_pool,
						R.drawable.btnredorderstate);
				break;
			case 7:// 空气单
				bindHeader(holder, R.string.order_type_air,
						R.color.order_title_roadside_pool,
						R.drawable.btnredorderstate);
				break;
			}

		}

	}

	/**
	 * 
	 * <p>
	 * 根据乘客单订单状态来更新订单界面
	 * </p>
	 */
	private void updateOrderState(OrderInfo order2,
			OrderViewHolder holder) {

		if (null != order2) {
			// Both times stay 0 when there is no bid end time. Then currentTime - endTime == 0,
			// and every check below treats the bid as ended.
			long endTime = 0;
			long currentTime = 0;

			if (order2.getBidendtime() != null && !order2.getBidendtime().equals("")) {
				// The end time is parsed to seconds and scaled to milliseconds to match
				// getCurrentMillis. For example, 1000 s becomes 1,000,000 ms.
				endTime = TimeUtils.parseToSeconds(order2.getBidendtime()) * 1000L;
				currentTime = TimeUtils.getCurrentMillis();
			}

			// An owner counts as assigned only when the id is not null, not empty and not "0". A
			// bid order or remind state "7" then shows the bid display. Otherwise the row shows
			// the accepted state with chat enabled.
			if (null != order2.getCarowneraid()
					&& !"".equals(order2.getCarowneraid())
					&& !"0".equals(order2.getCarowneraid())) {
				// 竞价单或状态为7时显示竞价状态
				if (order2.getIsbid().equals("1")||"7".equals(order2.getRemind_state())) {
					showBidState(holder, currentTime, endTime, order2);
				} else {
					holder.countdownText.setVisibility(View.GONE);
					// setActionButton runs after showAcceptedState, so its tip text can replace
					// the payment tip. This happens for type 1 without a group sign, or for other
					// types without a VOIP account.
					showAcceptedState(order2, holder);
					setActionButton(order2, holder, true);
				}

			} else {
				// With no owner, the remind state picks the display: "0" remind, "3" waiting, "1"
				// accepted, "2" rejected, "8" and "9" invitation replies. Any other non-null value
				// changes nothing in the status block. A null state shows the no-wait prompt.
				if (null != order2.getRemind_state()) {
					if (order2.getRemind_state().equals("0")) {
						holder.countdownText.setVisibility(View.GONE);
						showRemindOwnerState(holder);
						setActionButton(order2, holder, false);

					} else if (order2.getRemind_state().equals("3")) {

						// 如果是竞拍
						if (order2.getIsbid().equals("1")) {
							// 判定结束时间，差值为0表示已经结束
							if (null != order2.getBidendtime()) {
								// This test is the same as currentTime >= endTime. For example,
								// end 1,000,000 ms and now 1,000,000 ms counts as ended.
								if (currentTime - endTime == 0
										|| currentTime > endTime) {
									holder.bottomDetails.setVisibility(View.VISIBLE);
									holder.countdownText.setVisibility(View.GONE);
									holder.headingText.setText("订单竞价已经截至，重新发布吧");
									holder.primaryButton.setText("去取消");
								}else{
									// INVISIBLE keeps the details' layout space while the
									// countdown is shown in its place.
									holder.bottomDetails.setVisibility(View.INVISIBLE);
									holder.countdownText.setVisibility(View.VISIBLE);
									if (order2.getBidendtime() != null) {
										// The remaining time is passed in milliseconds. For
										// example, end 1,000,000 minus now 940,000 gives 60,000.
										holder.countdownText.setText(TimeUtils.buildCountdownText(context, endTime - currentTime));
									}
								}
							}
							
							// A pending bid has no owner photo or chat, whether the bid is running
							// or ended.
							holder.photoImage.setVisibility(View.INVISIBLE);
							holder.secondaryButton.setVisibility(View.GONE);
						} else {
							// 显示无账接单的状态，按钮是找车主
							holder.countdownText.setVisibility(View.GONE);
							holder.bottomDetails.setVisibility(View.VISIBLE);
							showNoWaitState(holder);
							setActionButton(order2, holder, false);
						}
					} else if (order2.getRemind_state().equals("1")) {

						if (order2.getIsbid().equals("1")) {

							showBidState(holder, currentTime, endTime, order2);

						} else {
							showAcceptedState(order2, holder);
							holder.countdownText.setVisibility(View.GONE);
							setActionButton(order2, holder, true);

						}

					} else if (order2.getRemind_state().equals("2")) {
						holder.countdownText.setVisibility(View.GONE);
						showRejectedState(holder, order2);
						setActionButton(order2, holder, false);

					} else if(order2.getRemind_state().equals("8")){
						holder.countdownText.setVisibility(View.GONE);
						showInviteAccepted(holder);
						setActionButton(order2, holder, false);
						
					}else if(order2.getRemind_state().equals("9")){
						holder.countdownText.setVisibility(View.GONE);
						showInviteRejected(holder);
						setActionButton(order2, holder, false);
					}
				} else {
					holder.countdownText.setVisibility(View.GONE);
					showNoWaitState(holder);
					setActionButton(order2, holder, false);
				}

			}
		}

	}

	/**
	 * 
	 * <p>
	 * 车主同意拼车请求状态
	 * </p>
	 * 
	 * @param holder
	 */
	private void showAcceptedState(OrderInfo order2, OrderViewHolder holder) {
		// 显示车主头像
		loadPhoto(order2, holder.photoImage);
		holder.headingText.setText("车主" + order2.getNickname() + "同意了您的拼车请求");
		holder.primaryButton.setText("去支付");
		// Line pooling (type 1) gets the 5-minute payment tip. Every other type gets 15 minutes.
		if (order2.getBiztypeid().equals(1)) {
			holder.timeTipText.setText("已有车主接单,超过5分钟未支付订单将失效");
		} else {
			holder.timeTipText.setText("已有车主接单,超过15分钟未支付订单将失效");
		}
	}

	/**
	 * 
	 * <p>
	 * 显示提醒车主大状态
	 * </p>
	 * 
	 * @param holder
	 */
	private void showRemindOwnerState(OrderViewHolder holder) {
		holder.photoImage.setVisibility(View.INVISIBLE); // 不显示图标
		holder.headingText.setText("车主不搭理？");

		holder.primaryButton.setText("提醒车主");
	}

	/**
	 * 
	 * <p>
	 * 显示车主拒绝乘客状态
	 * </p>
	 * 
	 * @param holder
	 */
	private void showRejectedState(OrderViewHolder holder, OrderInfo order2) {
		holder.photoImage.setVisibility(View.INVISIBLE);
		holder.headingText.setText("车主" + order2.getNickname() + "拒绝了您的拼车请求");
		holder.primaryButton.setText("继续找");
	}
	/**
	 * The two invitation states change only the heading and the button label. Photo visibility
	 * stays as the recycled view left it.
	 */
	private void showInviteRejected(OrderViewHolder holder) {
		holder.headingText.setText("对方拒绝了您的拼车邀请");
		holder.primaryButton.setText("找车主");
	}
	private void showInviteAccepted(OrderViewHolder holder) {
		holder.headingText.setText("对方同意您的拼车邀请");
		holder.primaryButton.setText("找车主");
	}

	/**
	 * 
	 * <p>
	 * 显示无账接单大状态
	 * </p>
	 * 
	 * @param holder
	 */
	private void showNoWaitState(OrderViewHolder holder) {
		holder.photoImage.setVisibility(View.INVISIBLE); // 不显示图标
		holder.headingText.setText("不想等待？那就立刻去");
		holder.primaryButton.setText("找车主");
	}

	/**
	 * 
	 * <p>
	 * 加载头像
	 * </p>
	 */
	private void loadPhoto(OrderInfo order2, ImageView image) {
		// A null or empty path shows the bundled default photo. The image is made visible in both
		// cases.
		if (order2.getPhotopath() != null && !order2.getPhotopath().equals("")) {
			displayImageWithPlaceholder(image, order2.getPhotopath());
		} else {
			image.setImageResource(R.drawable.default_photo);
		}
		image.setVisibility(View.VISIBLE);
	}

	/**
	 * 
	 * <p>
	 * 二级按钮按钮显示
	 * </p>
	 * 
	 * @param order2
	 */
	private void setActionButton(OrderInfo order2, OrderViewHolder holder,
			boolean showVoip) {
		// The secondary button label set here is the text onClick matches to pick an action, so
		// the two must stay in sync. Type 1 offers group chat only when chat is allowed and a
		// group sign exists; otherwise it offers nearby friends with a 30-minute tip. Types 2–7
		// offer private chat only with a VOIP account; otherwise the button is hidden and the
		// expiry tip says departure time. Any other type hides the button.
		if (order2.getBiztypeid().equals(1)) {
			// 只有有群组标识时才显示群聊
			if (showVoip && order2.getGroupsign() != null
					&& !order2.getGroupsign().equals("")) {
				holder.secondaryButton.setText("群聊");

			} else {
				holder.secondaryButton.setText("附近拼友");
				holder.timeTipText.setText("若一直无车主接单,过了30分钟自动失效");

			}
			holder.secondaryButton.setVisibility(View.VISIBLE);

		} else {
			if (order2.getBiztypeid().equals(3)
					|| order2.getBiztypeid().equals(2)
					|| order2.getBiztypeid().equals(5)
					|| order2.getBiztypeid().equals(6)
					|| order2.getBiztypeid().equals(7)
					|| order2.getBiztypeid().equals(4)) {
				// 只有有车主VOIP帐号时才显示私聊
				if (showVoip && order2.getVoipaccount() != null
						&& !order2.getVoipaccount().equals("")) {
					holder.secondaryButton.setText("私聊");
					// The chat button background follows the header colour for the type: green for
					// 3, red for 2, 5, 6 and 7, yellow for 4.
					if (order2.getBiztypeid().equals(3)) {
						holder.secondaryButton.setBackground(context2.getResources()
								.getDrawable(R.drawable.btngreenorderstate));
					} else if (order2.getBiztypeid().equals(2)
							|| order2.getBiztypeid().equals(5)
							|| order2.getBiztypeid().equals(6)
							|| order2.getBiztypeid().equals(7)) {
						holder.secondaryButton.setBackground(context2.getResources()
								.getDrawable(R.drawable.btnredorderstate));

					} else if (order2.getBiztypeid().equals(4)) {
						holder.secondaryButton.setBackground(context2.getResources()
								.getDrawable(R.drawable.btnyellowordersurestate));
					}
					holder.secondaryButton.setVisibility(View.VISIBLE);
				} else {
					holder.secondaryButton.setVisibility(View.GONE);
					holder.timeTipText.setText("若一直无车主接单,过了出发时间自动失效");
				}
			} else {
				holder.secondaryButton.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * The first branch runs while the bid is still open: it shows the countdown and clears the
	 * heading. The second branch reports the owner's winning bid. Biztypeid, bid end time and
	 * photo come from currentOrder, which createItemView sets to the same object passed as order2.
	 * Here substitute driving (type 3) gets the 5-minute tip.
	 */
	private void showBidState(OrderViewHolder holder, long currentTime,
			long endTime, OrderInfo order2) {
		// 如果没有 结束
		if (!(currentTime - endTime == 0 || currentTime > endTime)) {
			// 开始倒计时
			holder.bottomDetails.setVisibility(View.VISIBLE);
			holder.countdownText.setVisibility(View.VISIBLE);
			holder.headingText.setText("");
			holder.primaryButton.setText("去支付");
			if (currentOrder.getBiztypeid().equals(3)) {
				holder.timeTipText.setText("已有车主接单,超过5分钟未支付订单将失效");
			} else {
				holder.timeTipText.setText("已有车主接单,超过15分钟未支付订单将失效");
			}

			if (currentOrder.getBidendtime() != null) {
				holder.countdownText.setText(TimeUtils.buildCountdownText(context, endTime - currentTime));
			}
		} else {

			holder.bottomDetails.setVisibility(View.VISIBLE);
			holder.countdownText.setVisibility(View.GONE);
			holder.headingText.setText("车主" + order2.getNickname() + "竞价成功");
			holder.primaryButton.setText("去支付");
			if (currentOrder.getBiztypeid().equals(3)) {
				holder.timeTipText.setText("已有车主接单,超过5分钟未支付订单将失效");
			} else {
				holder.timeTipText.setText("已有车主接单,超过15分钟未支付订单将失效");
			}
		}
		holder.photoImage.setVisibility(View.VISIBLE);
		loadPhoto(currentOrder, holder.photoImage);
		holder.secondaryButton.setVisibility(View.GONE);
	}

	/**
	 * 
	 * <p>
	 * 界面大状态显示
	 * </p>
	 * 
	 * @param holder
	 * @param textResId
	 * @param titleColorRes
	 * @param backgroundDrawableId
	 */
	private void bindHeader(OrderViewHolder holder, int textResId,
			int titleColorRes, int backgroundDrawableId) {
		// Sets the label, the title bar colour and the amount text colour from one colour
		// resource, plus the primary button background.
		holder.bizTypeText.setText(context2.getString(textResId));
		holder.titleView
				.setBackgroundColor(context2.getResources().getColor(titleColorRes));
		holder.amountText.setTextColor(context2.getResources().getColor(titleColorRes));
		holder.primaryButton.setBackground(context2.getResources().getDrawable(
				backgroundDrawableId));
	}

	@Override
	protected String getItemText(int pIndex) {
		return null;
	}

	@Override
	public int getCount() {
		// Counts the same list that getOrder and createItemView read.
		if (null != orders) {
			return orders.size();
		}
		return items.size();
	}

	public OrderInfo getOrder(int index) {
		if (orders != null) {
			return orders.get(index);
		}
		return (OrderInfo) items.get(index);
	}

	@Override
	public void onClick(View v) {
		// The tag set during binding identifies the tapped row's order. order4 and currentOrder
		// refer to the same object.
		currentOrder = (OrderInfo) v.getTag();
		OrderInfo order4 = currentOrder;
		switch (v.getId()) {
		// Tapping the photo never navigates. It only stops further taps when the order has no
		// assigned owner.
		case R.id.imgPhotoPath:
			if (currentOrder.getCarowneraid() == null || "".equals(currentOrder.getCarowneraid()) || currentOrder.getCarowneraid().equals("0")) {
				v.setClickable(false);
			}
			break;
		case R.id.txtPrimaryActionButton:
			// 提醒车主
			if (null != order4.getRemind_state()) {
				// Remind states "3", "2" and "8" open the detail for a bid order and car-owner
				// search otherwise. "0" sends a reminder and "1" opens the detail. Any other
				// value, such as "7" or "9", does nothing.
				if (currentOrder.getRemind_state().equals("3") || currentOrder.getRemind_state().equals("2")||currentOrder.getRemind_state().equals("8")) {

					if (order4.getIsbid().equals("1")) {
						openOrderDetail(order4);
					} else {
						startCarOwnerSearch(order4);
					}
				} else if (currentOrder.getRemind_state().equals("0")) {
					remindOwner(order4);
				} else {
					// 跳到订单详情
					if (currentOrder.getRemind_state().equals("1")) {
						openOrderDetail(currentOrder);
					}

				}
			} else {
				// Only an owner id of exactly "0" leads to the search. Null, empty or a real id
				// opens the order detail.
				if (!"".equals(order4.getCarowneraid())
						&& "0".equals(order4.getCarowneraid())) {
					startCarOwnerSearch(order4);

				} else {
					openOrderDetail(order4);
				}
			}
			break;
		case R.id.txtSecondaryActionButton:
			CharSequence content = ((TextView) v).getText();
			// The action is chosen from the button's displayed label, which setActionButton set
			// for this row.
			if (content.equals("附近拼友")) {
				intent = new Intent(context, NearbyFriendsListActivity.class);
				intent.putExtra("orderid", order4.getOrderid());
				context.startActivity(intent);

			} else if (content.equals("群聊") || content.equals("私聊")) {
				// Line pooling opens a group chat keyed by the order's group sign.
				if (order4.getBiztypeid().equals(1)) {
					intent = new Intent(context, ChattingActivity.class);
					intent.putExtra("color", "0");
					intent.putExtra("groupId", order4.getGroupsign());
					intent.putExtra("orderid", order4.getOrderid());
					intent.putExtra("isInvate", false);
					intent.putExtra("isGroup", true);
					context.startActivity(intent);
				} else if (order4.getBiztypeid().equals(3)
						|| order4.getBiztypeid().equals(2)
						|| order4.getBiztypeid().equals(5)
						|| order4.getBiztypeid().equals(6)
						|| order4.getBiztypeid().equals(7)
						|| order4.getBiztypeid().equals(4)) {
					Intent openChattingIntent = new Intent();
					openChattingIntent.setClass(context,
							ChattingActivity.class);
					// The colour code mirrors the type's colour: "1" for the red types 2, 5, 6 and
					// 7, "2" for type 3, "3" for type 4.
					if (order4.getBiztypeid().equals(2)
							|| order4.getBiztypeid().equals(5)
							|| order4.getBiztypeid().equals(6)
							|| order4.getBiztypeid().equals(7)) {
						openChattingIntent.putExtra("color", "1");
					} else if (order4.getBiztypeid().equals(3)) {
						openChattingIntent.putExtra("color", "2");
					} else if (order4.getBiztypeid().equals(4)) {
						openChattingIntent.putExtra("color", "3");
					}
					openChattingIntent.putExtra("voipAccount",
							order4.getVoipaccount());
					openChattingIntent.putExtra("nickName",
							order4.getNickname());
					openChattingIntent.putExtra("photoPath",
							order4.getPhotopath());
					context.startActivity(openChattingIntent);

				}
			}
			break;
		}

	}

	private void openOrderDetail(OrderInfo order4) {

		Intent intent = new Intent(context, OrderFormDetailMainActivity.class);
		intent.putExtra("orderid", order4.getOrderid());
		// biztypeid is sent as a String, so a null Integer becomes the text "null".
		intent.putExtra("biztypeid", String.valueOf(order4.getBiztypeid()));
		intent.putExtra("jump", 0);
		context.startActivity(intent);
	}

	/**
	 * 提醒车主
	 */
	private void remindOwner(OrderInfo order4) {

		// The toast appears before the request is sent and does not depend on its result. Request
		// code "1001" carries the owner's VOIP account, the business code and the reminder fields.
		Toast.makeText(context2, "已提醒车主", Toast.LENGTH_LONG).show();
		NetRequestBuilder.sendNetRequest(context, "1001",
				buildVoipParams(order4.getVoipaccount()), buildBizParams(),
				buildRemindParams(order4));
	}

	protected Map<String, Object> buildVoipParams(String voip_account) {

		Map<String, Object> voipMap = new HashMap<String, Object>();
		// The target of the reminder is the owner's VOIP account taken from the order.
		voipMap.put("VOIP", voip_account);
		return voipMap;
	}

	protected Map<String, Object> buildBizParams() {

		Map<String, Object> bizMap = new HashMap<String, Object>();
		bizMap.put("biz_info", "10");
		return bizMap;
	}

	protected Map<String, Object> buildRemindParams(OrderInfo order4) {
		Map<String, Object> remindParam = new HashMap<String, Object>();
		// The sender's name comes from preferences, and the sender's photo and VOIP account from
		// the cached user info. Route, amount and time come from the order. The second biztypeid
		// put replaces the String value with the value returned by getBiztypeid.
		remindParam.put("content", "再次提醒搭乘");
		remindParam.put("nickname", AppPrefs.getUserName(context2));
		UserInfoDtoForNewDone userInfo = UserInfoDao.getInstance()
				.getUserInfo();
		remindParam.put("photopath", userInfo.getPhotopath());
		remindParam.put("voipaccount", userInfo.getVoipaccount());
		remindParam.put("orderid", order4.getOrderid());
		remindParam.put("myrouteid", order4.getMyrouteid());
		remindParam.put("location_from", order4.getLocation_from());
		remindParam.put("location_to", order4.getLocation_to());
		remindParam.put("biztypeid", String.valueOf(order4.getBiztypeid()));
		remindParam.put("amount", order4.getAmount());
		remindParam.put("go_time", order4.getGo_time());
		remindParam.put("biztypeid", order4.getBiztypeid());

		return remindParam;
	}

	/**
	 * The three message-listener callbacks have no bodies, so progress and completion reports are
	 * ignored.
	 */
	@Override
	public void onProgress(int total, int progress) {

	}

	@Override
	public void onComplete(ECError error) {

	}

	@Override
	public void onSendMessageComplete(ECError error, ECMessage message) {

	}

}
