/*
 * Shows one flash-carpool invitation and lets the passenger accept or refuse it. onCreate fetches
 * the invite order using the intent's orderId and inviteId. onRequestSuccess fills in the route,
 * price and inviter list, and keeps the OrderInfo that the voip and message builders read.
 * Accepting first calls the agree endpoint; on success it updates the local order cache, joins the
 * chat group and sends an IM message with biz_info 7. Refusing sends a biz_info 8 message at once,
 * with no server call. onSendMessageComplete then locks the buttons, and onMessageUpdate opens the
 * group chat.
 */
package com.cp.app.carpool.passenger;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cp.app.R;
import com.cp.app.base.BaseActivity;
import com.cp.app.cache.OrderDao;
import com.cp.app.cache.UserInfoDao;
import com.cp.app.dto.MessageDto;
import com.cp.app.dto.passenger.CommonRetParamsDto;
import com.cp.app.dto.passenger.OrderInfo;
import com.cp.app.dto.passenger.ResponseInviteOrderDto;
import com.cp.app.dto.passenger.ResponseInvitingInfoDto;
import com.cp.app.dto.person.UserInfoDtoForNewDone;
import com.cp.app.net.NetRequestBuilder;
import com.cp.app.request.OrderParams;
import com.cp.app.thr3.im.chat.ChattingActivity;
import com.cp.app.thr3.im.chat.ChattingHelper;
import com.cp.app.thr3.im.chat.MessageListCallback;
import com.cp.app.util.AppPrefs;
import com.cp.app.util.RefreshViewBroadcaster;
import com.cp.app.util.StringUtils;
import com.cp.app.util.ViewUtils;
import com.cp.app.widget.view.HorizontalListView;
import com.synelix.sdk.ECChatManager.OnSendMessageListener;
import com.synelix.sdk.ECDevice;
import com.synelix.sdk.ECError;
import com.synelix.sdk.im.ECMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlashOrderInvateDetailActivity extends BaseActivity implements
		OnClickListener, MessageListCallback,OnSendMessageListener {

	private TextView titleView;

	private View headerView;

	private HorizontalListView inviteListView;

	private TextView fromView;

	private TextView toView;

	private TextView priceView;

	private TextView tripDetailView;

	private View agreeButton;

	private View rejectButton;

	private TextView statusView;

	/**
	 * Holds the list of inviters shown in the horizontal list; each invite-order response replaces
	 * it.
	 */
	List<ResponseInvitingInfoDto> inviteInfos;

	/**
	 * Set only from a successful invite-order response. buildVoipParams and both message builders
	 * read it, so accept and refuse both depend on that response having arrived.
	 */
	private OrderInfo orderInfo;

	/**
	 * Read from the launching intent and sent with inviteId to both endpoints; the outgoing
	 * messages put the two ids in swapped keys.
	 */
	private String orderId;

	private InvitingListAdapter adapter;
	/**
	 * These ids let onRequestSuccess tell the invite-order response from the agree response.
	 */
	private static final int REQUEST_INVITE_ORDER = 1;
	private static final int REQUEST_AGREE_INVITE = 2;
	private String inviteOrderPath = "carpool/order/inviteorder";
	private String agreeInvitePath = "carpool/order/agreeinvite";
	String inviteId;
	/**
	 * Taken from a successful agree response just before buildAgreeMessageParams puts it in the
	 * message.
	 */
	private String amount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invate_detail_view);

		orderId = getIntent().getStringExtra("orderId");
		inviteId = getIntent().getStringExtra("inviteId");
		// The two ids plus the "inviteorder_map" key build the query, and the reply arrives in
		// onRequestSuccess under REQUEST_INVITE_ORDER.
		requestGet(REQUEST_INVITE_ORDER, inviteOrderPath, OrderParams
				.getInstance().buildInvateParams(this, orderId, inviteId,
						"inviteorder_map"), ResponseInviteOrderDto.class);
		// Stores this activity in a static field of ChattingHelper, so chat events can reach this
		// screen's MessageListCallback methods.
		ChattingHelper.chatRefreshListener = this;
		initViews();
	}

	private void initViews() {

		titleView = (TextView) findViewById(R.id.title_center_view);
		findViewById(R.id.title_left_view).setOnClickListener(this);

		headerView = (View) findViewById(R.id.item_group_title_view);
		inviteListView = (HorizontalListView) findViewById(R.id.horizontallistview);
		fromView = (TextView) findViewById(R.id.goalong_from_location);
		toView = (TextView) findViewById(R.id.goalong_to_location);
		tripDetailView = (TextView) findViewById(R.id.trip_location);
		priceView = (TextView) findViewById(R.id.carpool_price);
		agreeButton = (View) findViewById(R.id.invata_agree_button);
		rejectButton = (View) findViewById(R.id.invata_reject_button);
		agreeButton.setBackgroundColor(getResources().getColor(
				R.color.head_bg_fdb316));
		statusView = (TextView) findViewById(R.id.trip_status_text);
		titleView.setText("闪约");
		headerView.setBackgroundColor(getResources().getColor(
				R.color.head_bg_f0ad4e));

		agreeButton.setOnClickListener(this);
		rejectButton.setOnClickListener(this);

	}

	@Override
	public void onRequestSuccess(int requestId, Object jsonObject) {
		switch (requestId) {
		case REQUEST_INVITE_ORDER:
			if (jsonObject instanceof ResponseInviteOrderDto) {
				ResponseInviteOrderDto dto = (ResponseInviteOrderDto) jsonObject;
				// Ret "-1" only shows the server message. Any other value is treated as success,
				// but the page is filled only when send_info is present.
				if (dto.getRet().equals("-1")) {
					ViewUtils.showToast(dto.getMsg());
				} else {
					orderInfo = dto.getSend_info();
					if (orderInfo != null) {
						fromView.setText(orderInfo.getLocation_from());
						toView.setText(orderInfo.getLocation_to());
						// For example, distance "12" and taxiamount "30" give "全程约12公里，打车费约30元".
						tripDetailView.setText("全程约" + orderInfo.getDistance()
								+ "公里，打车费约" + orderInfo.getTaxiamount() + "元");
						priceView.setText(StringUtils.buildHighlightedText(
								FlashOrderInvateDetailActivity.this, "卡普预约价  ",
								"￥" + orderInfo.getSum(), " 元"));
						// The empty list is replaced at once by the response's list, so the
						// adapter gets whatever invite_info holds.
						inviteInfos = new ArrayList<ResponseInvitingInfoDto>();
						inviteInfos = orderInfo.getInvite_info();
						adapter = new InvitingListAdapter(this, this,
								inviteInfos);
						inviteListView.setAdapter(adapter);
					}
				}
			}
			break;
		case REQUEST_AGREE_INVITE:
			if (jsonObject instanceof CommonRetParamsDto) {
				CommonRetParamsDto dto = (CommonRetParamsDto) jsonObject;
				// Only ret "1" goes on to the cache, group and message steps; "-7" shows the
				// server message, and any other code is ignored without feedback.
				if (dto.getRet().equals("1")) {
					amount = dto.getAmount();
					// Updates the cached order keyed by inviteId with this order's group sign and
					// sum.
					OrderDao.getInstance().updateOrderInfo(this, inviteId, orderInfo.getGroupsign(), orderInfo.getSum());
					RefreshViewBroadcaster.sendRefreshBroadcast(this, 0, "");
					// 加入云通讯群组
					JoinGroupListener joinGroupListener = new JoinGroupListener(
							this);
					// Joins the group named by the order's groupsign, the same value sent in the
					// agree message.
					ECDevice.getECGroupManager().joinGroup(orderInfo.getGroupsign(), "",
							joinGroupListener);

					 // Message code "1001" goes to the inviter's VOIP account with biz_info 7; it
					 // is sent only after the server has accepted.
					 NetRequestBuilder.sendNetRequest(this,
					 "1001", buildVoipParams(),
					 buildAgreeBizParams(),buildAgreeMessageParams());
				} else if (dto.getRet().equals("-7")) {
					ViewUtils.showToast(dto.getMsg());
				}

			}
			break;
		}
	}

	/**
	 * Network errors are ignored, so the buttons stay active and the page stays as it was.
	 */
	@Override
	public void onRequestError(int requestId, VolleyError error) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_view:
			finish();
			break;
		case R.id.invata_agree_button:
			// Acceptance asks the server first; the chat message is sent from onRequestSuccess.
			requestGet(REQUEST_AGREE_INVITE, agreeInvitePath, OrderParams
					.getInstance().buildInvateParams(this, orderId, inviteId,
							"agreeinvite_map"), CommonRetParamsDto.class);

			break;
		case R.id.invata_reject_button:
			 // Refusal makes no server call; it only sends the biz_info 8 message, which needs
			 // orderInfo to be loaded.
			 NetRequestBuilder.sendNetRequest(this,
			 "1001", buildVoipParams(),
			 buildRejectBizParams(),buildRejectMessageParams());
			break;
		}
	}

	@Override
	public void onComplete(ECError error) {
	}

	@Override
	public void onProgress(int totalByte, int progressByte) {

	}

	@Override
	public void refreshList() {

	}

	@Override
	public void onMessageUpdate(String groupId, MessageDto msg) {
		// 打开群组聊天界面
		Intent intent = new Intent(this, ChattingActivity.class);
		intent.putExtra("color", "0");
		intent.putExtra("groupId", groupId);
		intent.putExtra("isGroup", true);
		intent.putExtra("orderid", inviteId);
		intent.putExtra("nickName", msg.getUsername());
		intent.putExtra("photoPath", msg.getUserImage());
		startActivity(intent);
	}

	protected Map<String, Object> buildVoipParams() {
		Map<String, Object> messageParams = new HashMap<String, Object>();
		// The message goes to the inviter's VOIP account taken from the loaded order.
		messageParams.put("VOIP", orderInfo.getVoipaccount());
		return messageParams;
	}

	protected Map<String, Object> buildRejectBizParams() {
		Map<String, Object> messageParams = new HashMap<String, Object>();
		messageParams.put("biz_info", "8");
		return messageParams;
	}

	/**
	 * Uses the same swapped id keys as the agree message, and adds the sender's name, photo and
	 * VOIP account from local user data.
	 */
	protected Map<String, Object> buildRejectMessageParams() {
		Map<String, Object> messageParams = new HashMap<String, Object>();
		messageParams.put("content", "拒绝了你的闪约邀请");
		messageParams.put("orderid", inviteId);
		messageParams.put("nickname", AppPrefs.getUserName(getApplicationContext()));
		UserInfoDtoForNewDone info = UserInfoDao.getInstance().getUserInfo();
		messageParams.put("photopath", info.getPhotopath());
		messageParams.put("voipaccount", info.getVoipaccount());
		messageParams.put("inviteId", orderId);
		messageParams.put("location_from", orderInfo.getLocation_from());
		messageParams.put("location_to", orderInfo.getLocation_to());
		messageParams.put("biztypeid", "1");
		return messageParams;
	}

	protected Map<String, Object> buildAgreeBizParams() {
		Map<String, Object> messageParams = new HashMap<String, Object>();
		messageParams.put("biz_info", "7");
		return messageParams;
	}

	protected Map<String, Object> buildAgreeMessageParams() {
		Map<String, Object> messageParams = new HashMap<String, Object>();
		messageParams.put("content", "同意了你的闪约邀请");
		// As the nearby list sends them: orderid is the sender's order, inviteId the receiver's.
		messageParams.put("orderid", inviteId);
		messageParams.put("inviteId", orderId);
		messageParams.put("amount", amount);
		messageParams.put("location_from", orderInfo.getLocation_from());
		messageParams.put("location_to", orderInfo.getLocation_to());
		messageParams.put("nickname", AppPrefs.getUserName(getApplicationContext()));
		UserInfoDtoForNewDone info = UserInfoDao.getInstance().getUserInfo();
		messageParams.put("photopath", info.getPhotopath());
		messageParams.put("voipaccount", info.getVoipaccount());
		messageParams.put("groupsign", orderInfo.getGroupsign());
		messageParams.put("biztypeid", "1");
		return messageParams;
	}

	@Override
	public void onSendMessageComplete(ECError error, ECMessage message) {
		// The error is not checked, so the screen is marked handled and both buttons are disabled
		// whether or not the send worked.
		rejectButton.setVisibility(View.GONE);
		statusView.setText("已处理");
		agreeButton.setClickable(false);
		agreeButton.setBackgroundColor(getResources().getColor(R.color.blue_background));
	}

}
