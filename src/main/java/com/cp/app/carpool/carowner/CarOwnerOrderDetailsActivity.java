/*
 * Shows one carpool order to a car owner and lets the owner bid on it, seize it, transfer it or
 * open a chat with the passenger. onCreate reads the order id, type and bid flag from the intent,
 * themes the screen, and fetches the order from the driverdetail endpoint. bindOrderDetails fills
 * the views, and getBidState turns the isbid and orderstatus strings into a state from 0 to 6 that
 * drives the action button. Clicks reach submitBid or the turn requests, and their replies arrive
 * in onRequestSuccess keyed by the REQUEST_* codes. Successful bids and seizes push notifications
 * through NetRequestBuilder and then open a chat, join an IM group or move to the seize list.
 */
package com.cp.app.carpool.carowner;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cp.app.R;
import com.cp.app.base.BaseActivity;
import com.cp.app.cache.NotifyMessageDao;
import com.cp.app.cache.UserInfoDao;
import com.cp.app.carpool.passenger.ConfirmExtraActivity;
import com.cp.app.dto.MessageDto;
import com.cp.app.dto.NotifyMessageDtoUpdateForValidNew;
import com.cp.app.dto.RequestAppInfoDto;
import com.cp.app.dto.carowner.RequestOrderDetailDto;
import com.cp.app.dto.carowner.RequestOrderDetailDto.OrderInfoDto;
import com.cp.app.dto.carowner.RequestOrderStateListDto;
import com.cp.app.dto.carowner.RequestOrderStateListDto.RequestCarOwnerCallbackOrderInfoDto;
import com.cp.app.dto.carowner.ResponseOrderDetailsDto;
import com.cp.app.dto.carowner.ResponseOrderDetailsDto.ResponseOrderDetailsDataDto;
import com.cp.app.dto.passenger.CommonRetParamsDto;
import com.cp.app.dto.person.UserInfoDtoForNewDone;
import com.cp.app.net.NetRequestBuilder;
import com.cp.app.person.info.PersonInfoActivity;
import com.cp.app.thr3.im.chat.ChattingActivity;
import com.cp.app.thr3.im.chat.ChattingHelper;
import com.cp.app.thr3.im.chat.MessageListCallback;
import com.cp.app.util.AppInfoProvider;
import com.cp.app.util.AppPrefs;
import com.cp.app.util.AppUtil;
import com.cp.app.util.DialogHelper;
import com.cp.app.util.RefreshViewBroadcaster;
import com.cp.app.util.StringUtils;
import com.cp.app.util.TimeUtils;
import com.cp.app.util.ViewUtils;
import com.cp.app.widget.view.CircleImageView;
import com.google.gson.Gson;
import com.synelix.sdk.ECChatManager.OnSendMessageListener;
import com.synelix.sdk.ECDevice;
import com.synelix.sdk.ECError;
import com.synelix.sdk.im.ECMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * The activity is its own click, touch and text listener, and also the IM message and chat-refresh
 * callback, so all of these events meet in the same fields.
 */
public class CarOwnerOrderDetailsActivity extends BaseActivity implements
		TextWatcher, View.OnClickListener, View.OnTouchListener, MessageListCallback, OnSendMessageListener {

	private final static String TAG = "CarOwnerOrderDetailsActivity";
	/**
	 * Request codes passed to requestGet and matched in onRequestSuccess. REQUEST_TURN (2) is also
	 * the code used to load order details, requestTurnOrder replies under REQUEST_TURN_ADD and
	 * requestTurnAdd replies under REQUEST_TURN_SEIZE.
	 */
	private final static int REQUEST_DEAL = 1;
	private final static int REQUEST_TURN= 2;
	private final static int REQUEST_TURN_ADD = 3;
	private final static int REQUEST_TURN_SEIZE = 4;
	/**
	 * Theme resource ids chosen by applyCarpoolTheme from carpoolType. They keep their default of
	 * 0 when the type is not 1 through 7.
	 */
	int themeColor;
	int themeBackground;
	int stateTextRes;
	int priceLabelRes;
	int buttonBackground;
	/**
	 * currentAmount is the whole-number part of the order's current amount. maxPrice is reset to
	 * it on each detail load, overwritten from the price field at the start of every click, and
	 * bounds the field in afterTextChanged.
	 */
	int currentAmount;
	int maxPrice;
	private LinearLayout titleBar;
	private RelativeLayout priceLayout;
	private LinearLayout soldLayout;
	private RelativeLayout bidLayout;
	EditText priceInput;
	/**
	 * Set first from the carpool_type extra, then replaced by the server's biztypeid in
	 * bindOrderDetails. Every type branch in this class reads it.
	 */
	private int carpoolType;
	/**
	 * Raw server strings read by getBidState. isBid may first come from the intent and is then
	 * overwritten by the reply.
	 */
	private String orderStatus;
	private String isBid;
	/**
	 * Endpoint and map key that submitBid picks for its request.
	 */
	private String currentPath;
	private String currentMapKey;
	private String voipAccount;
	private String groupId;
	private ImageView addImage;
	private ImageView decreaseImage;
	private TextView titleText;
	private TextView subtitleText;
	private TextView priceText;
	private RelativeLayout headerLayout;
	private TextView actionButton;
	private TextView statusText;
	private TextView goTimeText;
	private TextView passengerNumText;
	private TextView nicknameText;
	private TextView fromText;
	private TextView toText;
	private TextView distanceText;
	private TextView taxiAmountText;
	private TextView betweenDistanceText;
	private TextView priceLabelText;
	private TextView currentPriceText;
	private TextView dealPriceText;
	private CircleImageView avatarView;
	/**
	 * responseDetails holds the last detail reply, whatever its ret. orderInfo is set only when
	 * ret is "1", so it stays null until a detail load succeeds.
	 */
	private ResponseOrderDetailsDto responseDetails = null;
	private ResponseOrderDetailsDataDto orderInfo = null;
	private RequestOrderDetailDto orderDetailRequest;
	private RequestAppInfoDto appInfo;
	private OrderInfoDto orderInfoRequest;

	String orderId;
	private Gson gson;
	/**
	 * stateRequest is shared by submitBid and the turn requests. The turn methods replace it and
	 * its inner order DTO with fresh objects, and submitBid then reuses those.
	 */
	private RequestOrderStateListDto stateRequest;
	private RequestCarOwnerCallbackOrderInfoDto stateOrderInfoRequest;
	/**
	 * Holds the thread started by the most recent press on the add or decrease image.
	 */
	private CarOwnerOrderDetailsPollThread countdownThread;
	private LinearLayout turnLayout;
	private TextView turnText;
	private TextView turnFeeText;
	private String passengerAid;
	/**
	 * Each endpoint path is paired with the key under which its JSON body goes into the parameter
	 * map, for example driverdetail with driverdetail_map.
	 */
	private String driverDetailPath = "carpool/driver/driverdetail";
	private String driverDetailMapKey = "driverdetail_map";
	private String turnOrderPath = "carpool/driver/turnorder";
	private String turnOrderMapKey = "turnorder_map";
	private String turnAddPath = "carpool/driver/turnadd";
	private String turnAddMapKey = "turnadd_map";
	private String dealAddPath = "carpool/driver/dealadd";
	private String dealAddMapKey = "dealadd_map";
	private String driverBidPath = "carpool/driver/driverbid";
	private String driverBidMapKey = "driverbid_map";
	private String invitedOrderPath = "carpool/driver/invitedorder";
	private String invitedOrderMapKey = "invitedorder_map";
	/**
	 * isBidMode is set from the intent or the reply when isbid is "1" and is never cleared here.
	 * isJoined becomes true in bid state 5 when the current user is the order's car owner, and it
	 * switches the action button to opening a chat.
	 */
	private boolean isBidMode = false;
	private boolean isSeized = false;
	private boolean isJoined = false;
	/**
	 * Written only by the touch handling at the end of this class.
	 */
	boolean isRunning = true;
	boolean isDecrease = false;
	private boolean isSystem = false;
	/**
	 * The handler receives this activity when it is constructed.
	 */
	Handler countHandler = new CarOwnerOrderDetailsCountHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stores this activity in ChattingHelper's static chatRefreshListener field, which is the
		// route by which onMessageUpdate and refreshList can be reached.
		ChattingHelper.chatRefreshListener = this;
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			isSystem = bundle.getBoolean("isSystem");
			carpoolType = bundle.getInt("carpool_type");
			orderId = bundle.getString("orderId");
			// isbid is optional. Only the exact string "1" turns bid mode on before the server
			// reply, which matters because applyCarpoolTheme reads isBidMode for type 4.
			if (bundle.getString("isbid") != null) {
				isBid = bundle.getString("isbid");
				if (isBid.equals("1")) {
					isBidMode = true;
				}
			}
		}
		// Order matters: isLoadingEnabled must bind the views before applyCarpoolTheme styles
		// them. The theme is based on the intent's type, because the details have not been loaded
		// yet.
		setContentView(R.layout.activity_order_take);
		isLoadingEnabled();
		applyCarpoolTheme();
		requestOrderDetails();
	}

	/**
	 * Looks up every view once and registers this activity as listener. The title bar, avatar and
	 * transfer row get clicks, the add and decrease images get touches, and the price field gets
	 * the text watcher.
	 */
	protected void isLoadingEnabled() {
		turnText = (TextView) findViewById(R.id.order_state_two);
		turnLayout = (LinearLayout) findViewById(R.id.order_state_one);
		headerLayout = (RelativeLayout) findViewById(R.id.layout_header);
		titleBar = (LinearLayout) findViewById(R.id.linear_common_title_bar);
		titleText = (TextView) findViewById(R.id.text_common_title_text);
		subtitleText = (TextView)findViewById(R.id.text_order_take_title);
		priceInput = (EditText)findViewById(R.id.edit_order_take_price);
		bidLayout = (RelativeLayout) findViewById(R.id.layout_selected);
		soldLayout = (LinearLayout) findViewById(R.id.layout_is_sold);
		priceText = (TextView) findViewById(R.id.text_order_take_price);
		currentPriceText = (TextView) findViewById(R.id.text_order_selected_price);
		dealPriceText = (TextView) findViewById(R.id.text_order_deal_price);
		actionButton = (TextView) findViewById(R.id.text_order_take_status);
		statusText = (TextView) findViewById(R.id.text_order_take_pay_status);
		avatarView = (CircleImageView) findViewById(R.id.image_order_take);
		goTimeText = (TextView) findViewById(R.id.text_order_take_from_time);
		passengerNumText = (TextView) findViewById(R.id.text_order_take_passenger_num);
		fromText = (TextView) findViewById(R.id.text_order_take_from);
		toText = (TextView) findViewById(R.id.text_order_take_to);
		distanceText = (TextView) findViewById(R.id.text_order_take_distance);
		taxiAmountText = (TextView) findViewById(R.id.text_order_take_taxi_amount);
		betweenDistanceText = (TextView) findViewById(R.id.text_order_take_between_distance);
		nicknameText = (TextView) findViewById(R.id.text_order_take_passenger_name);
		priceLayout = (RelativeLayout) findViewById(R.id.layout_price);
		priceLabelText = (TextView)findViewById(R.id.text_order_price_label);
		addImage = (ImageView)findViewById(R.id.image_order_take_add);
		decreaseImage = (ImageView)findViewById(R.id.image_order_take_decrease);
		turnFeeText = (TextView) findViewById(R.id.text_order_turn_fee);
		findViewById(R.id.linear_common_title_bar).setOnClickListener(this);
		findViewById(R.id.image_order_take).setOnClickListener(this);
		priceInput.addTextChangedListener(this);
		addImage.setOnTouchListener(this);
		decreaseImage.setOnTouchListener(this);
		turnLayout.setOnClickListener(this);
	}

	private void requestOrderDetails() {
		// Each object is created only when missing, so a repeated call reuses the same DTOs and
		// Gson instance.
		if (stateRequest == null) {
			stateRequest = new RequestOrderStateListDto();
		}
		if (orderDetailRequest == null) {
			orderDetailRequest = new RequestOrderDetailDto();
		}
		if (appInfo == null) {
			appInfo = AppInfoProvider.getAppInfo();
		}
		if (orderInfoRequest == null) {
			orderInfoRequest = orderDetailRequest.new OrderInfoDto();
		}
		Map<String, String> params = new HashMap<String, String>();

		if (gson == null) {
			gson = new Gson();
		}
		// Request code 2 equals REQUEST_TURN, so the reply is handled by bindOrderDetails in
		// onRequestSuccess. gson and the request DTOs above must exist before
		// buildOrderDetailParams runs.
		this.requestGet(2, driverDetailPath, buildOrderDetailParams(),
				ResponseOrderDetailsDto.class);
	}

	/**
	 * Picks colour, title-bar drawable, state text and price label per type: 1 uses f5a700, 2, 5,
	 * 6 and 7 use ff6f33, 3 uses the drunk green, and 4 uses the healive colour. For type 4, the
	 * strings also depend on isBidMode.
	 */
	private void applyCarpoolTheme() {
		if (carpoolType == 1) {
			themeColor = R.color.theme_f5a700;
			themeBackground = R.drawable.layer_list_draw_f5a700;
			stateTextRes = R.string.order_state_bid;
			priceLabelRes = R.string.text_order_current_state;
			buttonBackground = R.color.theme_f5a700;
		} else if (carpoolType == 2 || carpoolType == 5 || carpoolType == 6 || carpoolType == 7) {
			themeColor = R.color.theme_ff6f33;
			themeBackground = R.drawable.layer_list_draw_ff6f33;
			stateTextRes = R.string.order_state_bid_bus;
			priceLabelRes = R.string.text_order_current_state_bus;
			buttonBackground = R.color.theme_ff6f33;
		} else if (carpoolType == 3) {
			themeColor = R.color.theme_drunk_green;
			themeBackground = R.drawable.layer_list_draw_drunk_green;
			stateTextRes = R.string.order_state_bid_drunk;
			priceLabelRes = R.string.text_order_current_state_driver;
			buttonBackground = R.color.theme_drunk_green;
		} else if (carpoolType == 4) {
			themeColor = R.color.theme_healive;
			themeBackground = R.drawable.layer_list_draw_healive;

			buttonBackground = R.color.theme_healive;
			if (isBidMode) {
				stateTextRes = R.string.order_state_bid_hl;
				priceLabelRes = R.string.text_order_current_state_hl;
				// The subtitle is changed only for type 4 in bid mode. Every other case keeps the
				// layout's text.
				subtitleText.setText(R.string.text_order_take_title_hl);
			} else {
				stateTextRes = R.string.order_state_bargain_hl;
				priceLabelRes = R.string.text_order_current_state_driver_hl;
			}
		}

		// These run for every type, after the branch has set the resource ids.
		currentPriceText.setTextColor(getResources().getColor(themeColor));
		headerLayout.setBackgroundResource(themeColor);
		titleBar.setBackgroundResource(themeBackground);
		titleText.setText("订单详情");
		priceInput.setTextColor(getResources().getColor(themeColor));
		priceLabelText.setText(priceLabelRes);
	}

	/**
	 * 抢单界面显示处理
	 */
	private void updateBidViews() {
		// In bid mode, the bid layout is shown in place of the sold layout. Otherwise both the bid
		// and price-entry layouts are hidden, and the current price is enlarged to 20.
		if (isBidMode) {
			soldLayout.setVisibility(View.GONE);
			bidLayout.setVisibility(View.VISIBLE);
		} else {
			soldLayout.setVisibility(View.VISIBLE);
			bidLayout.setVisibility(View.VISIBLE);
			bidLayout.setVisibility(View.GONE);
			priceLayout.setVisibility(View.GONE);
			currentPriceText.setTextSize(20);
		}
	}

	/**构送订单详情参数封装
	 *
	 */
	private Map<String, String> buildOrderDetailParams() {
		// Fills the order DTO with orderId and the app info, then serializes it with Gson into one
		// JSON string under driverdetail_map. It needs the objects created by requestOrderDetails
		// and is reused by handleCommonResult to reload the order.
		orderInfoRequest.setOrderid(orderId);
		orderDetailRequest.setApp_info(appInfo);
		orderDetailRequest.setOrder_info(orderInfoRequest);
		String param = gson.toJson(orderDetailRequest);
		Map<String, String> keyParams = new HashMap<String, String>();
		keyParams.put(driverDetailMapKey, param);
		return keyParams;
	}

	@Override
	public void onClick(View v) {
		// Runs before the switch on every click, so maxPrice always reflects the typed price when
		// submitBid and handleCommonResult read it.
		if (priceInput !=null) {
			if (!priceInput.getText().toString().isEmpty()) {
				maxPrice = Integer.valueOf(priceInput.getText().toString());
			}
		}
		switch (v.getId()) {
		case R.id.linear_common_title_bar:
			finish();
			break;
		// The avatar opens the passenger's profile using passengerAid from the last successful
		// detail load.
		case R.id.image_order_take:
			Intent intent = new Intent(CarOwnerOrderDetailsActivity.this,
					PersonInfoActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("aid", passengerAid);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		// Both the from and to rows start the same navigation, from the pickup coordinates to the
		// destination coordinates, with each coordinate string parsed by Double.valueOf.
		case R.id.layout_order_take_from:
			if (orderInfo == null)
				break;
			AppUtil.startNavigation(this,
					Double.valueOf(orderInfo.getFrom_lat()),
					Double.valueOf(orderInfo.getFrom_lng()),
					orderInfo.getLocation_from(),
					Double.valueOf(orderInfo.getTo_lat()),
					Double.valueOf(orderInfo.getTo_lng()),
					orderInfo.getLocation_to());
			break;
		case R.id.layout_order_take_to:
			if (orderInfo == null)
				break;
			AppUtil.startNavigation(this,
					Double.valueOf(orderInfo.getFrom_lat()),
					Double.valueOf(orderInfo.getFrom_lng()),
					orderInfo.getLocation_from(),
					Double.valueOf(orderInfo.getTo_lat()),
					Double.valueOf(orderInfo.getTo_lng()),
					orderInfo.getLocation_to());
			break;
		case R.id.text_order_confirm_extra:
			Intent extraIntent = new Intent();
			extraIntent.putExtra("orderId", orderId);
			extraIntent.setClass(this, ConfirmExtraActivity.class);
			startActivity(extraIntent);
			break;
		case R.id.text_order_take_status:
			// Before the order is joined, the button submits: in bid mode only with a non-empty
			// price, otherwise directly or after a fee confirmation. Once it is joined, the button
			// opens the chat instead.
			if (!isJoined) {
				if (isBidMode) {
					String s = priceInput.getText().toString().trim();
					if (s.isEmpty()) {
						ViewUtils.showToast("你的价格还没有输入");
					}else {						
						submitBid();
					}
				} else {
					// An order with paystatus "1" asks the owner to accept a 20% fee first. What
					// happens on confirm is left to CarOwnerOrderDetailsFirstClickListener.
					if (orderInfo.getPaystatus().equals("1")) {
						DialogHelper.createConfirmCancelDialog(
								this, this.getResources().getString(
										R.string.dialog_btn_title), "需要支付20%手续费，确定要抢单？",
								new CarOwnerOrderDetailsFirstClickListener(this));
					}else {
						isSeized = false;
						submitBid();
					}
				}
			} else {
				// Type 1 opens the order's group chat by groupId. The other types open a
				// one-to-one chat with the passenger.
				if (carpoolType == 1) {
					Intent intent1 = new Intent();
					intent1.putExtra("color", "0");
					intent1.putExtra("groupId", groupId);
					intent1.putExtra("orderid", orderId);
					intent1.putExtra("isInvate", false);
					intent1.putExtra("isGroup", true);
					intent1.setClass(this, ChattingActivity.class);
					startActivity(intent1);
				} else if (carpoolType == 3 || carpoolType == 2 || carpoolType == 5 || carpoolType == 6 || carpoolType == 7 || carpoolType == 4) {
					// 跳转车主单聊界面
					Intent intent1 = new Intent();
					intent1.setClass(this, ChattingActivity.class);
					if (carpoolType == 3) {
						intent1.putExtra("color", "2");
					} else if (carpoolType == 2 || carpoolType == 5 || carpoolType == 6 || carpoolType == 7) {
						intent1.putExtra("color", "1");
					} else if (carpoolType == 4) {
						intent1.putExtra("color", "3");
					}
					intent1.putExtra("voipAccount", orderInfo.getVoipaccount());
					intent1.putExtra("nickName", orderInfo.getNickname());
					intent1.putExtra("photoPath", orderInfo.getPhotopath());
					startActivity(intent1);
				}
			}
			break;
		// A separate deal button also submits when the order is not joined, and otherwise always
		// opens the group chat.
		case R.id.text_order_take_deal:
			if (!isJoined) {
				isSeized = false;
				submitBid();
			} else {
				Intent intent1 = new Intent(this, ChattingActivity.class);
				intent1.putExtra("color", "0");
				intent1.putExtra("groupId", groupId);
				intent1.putExtra("orderid", orderId);
				intent1.putExtra("isInvate", false);
				intent1.putExtra("isGroup", true);
				startActivity(intent1);
			}
			break;
		// The transfer row asks for confirmation. CarOwnerOrderDetailsSecondClickListener handles
		// the answer.
		case R.id.order_state_one:
			DialogHelper.createConfirmCancelDialog(this,
					this.getResources().getString(R.string.dialog_btn_title),
					"确定要转单？", new CarOwnerOrderDetailsSecondClickListener(this));
			break;
		default:
			break;
		}
	}

	/**转单请求
	 * 
	 */
	final void requestTurnOrder() {
		// Builds a fresh request carrying only orderId and freshly fetched app info, and posts it
		// to turnorder. onRequestSuccess reports the result under REQUEST_TURN_ADD as a toast.
		stateRequest = new RequestOrderStateListDto();
		stateOrderInfoRequest = stateRequest.new RequestCarOwnerCallbackOrderInfoDto();
		stateOrderInfoRequest.setOrderid(orderId);
		stateRequest.setApp_info(AppInfoProvider.getAppInfo());
		stateRequest.setOrder_info(stateOrderInfoRequest);
		String param = gson.toJson(stateRequest);
		Map<String, String> keyParams = new HashMap<String, String>();
		keyParams.put(turnOrderMapKey, param);
		this.requestGet(REQUEST_TURN_ADD, turnOrderPath,
				keyParams, CommonRetParamsDto.class);
	}

	/**转单金额请求
	 * 
	 */
	final void requestTurnAdd() {
		// Same body as requestTurnOrder, posted to turnadd. A reply with ret "1" under
		// REQUEST_TURN_SEIZE is treated as a successful seize.
		stateRequest = new RequestOrderStateListDto();
		stateOrderInfoRequest = stateRequest.new RequestCarOwnerCallbackOrderInfoDto();
		stateOrderInfoRequest.setOrderid(orderId);
		stateRequest.setApp_info(AppInfoProvider.getAppInfo());
		stateRequest.setOrder_info(stateOrderInfoRequest);
		String param = gson.toJson(stateRequest);
		Map<String, String> keyParams = new HashMap<String, String>();
		keyParams.put(turnAddMapKey, param);
		this.requestGet(REQUEST_TURN_SEIZE, turnAddPath,
				keyParams, CommonRetParamsDto.class);
	}

	/**抢单请求
	 * 
	 */
	private void submitBid() {
		// stateRequest is created in requestOrderDetails, so this must run after it. Type 1 always
		// posts to dealadd without an amount. Other types post to dealadd when seizing (state 3),
		// or to driverbid with the typed price when bidding (state 1).
		if (stateOrderInfoRequest == null) {
			// The inner DTO is created on whichever stateRequest is current, so it needs
			// requestOrderDetails or a turn request to have run first.
			stateOrderInfoRequest = stateRequest.new RequestCarOwnerCallbackOrderInfoDto();
		}
		if (carpoolType == 1) {
			currentPath = dealAddPath;
			currentMapKey = dealAddMapKey;
			stateOrderInfoRequest.setOrderid(orderId);
		} else {
			// For a non-type-1 order in any other state, currentPath and currentMapKey keep
			// whatever an earlier call set.
			if (getBidState() == 3) {
				currentPath = dealAddPath;
				currentMapKey = dealAddMapKey;
				stateOrderInfoRequest.setOrderid(orderId);
			} else if (getBidState() == 1) {
				currentPath = driverBidPath;
				currentMapKey = driverBidMapKey;
				stateOrderInfoRequest.setOrderid(orderId);
				// The amount is the field's text as typed. Because the DTO is reused, it stays set
				// on later dealadd requests too.
				stateOrderInfoRequest.setDealamount(priceInput.getText()
						.toString());

			}
		}
		// Uses the appInfo cached by requestOrderDetails, whereas the turn requests fetch app info
		// again.
		stateRequest.setApp_info(appInfo);
		stateRequest.setOrder_info(stateOrderInfoRequest);
		String param = gson.toJson(stateRequest);
		Map<String, String> keyParams = new HashMap<String, String>();
		keyParams.put(currentMapKey, param);
		this.requestGet(REQUEST_DEAL, currentPath, keyParams,
				CommonRetParamsDto.class);
	}
	
	@Override
	public void onRequestSuccess(int requestCode, Object retData) {
		// Dispatches each reply by request code, and within a code by reply type. Replies of an
		// unexpected type are dropped.
		switch (requestCode) {
		case REQUEST_DEAL:
			if (retData instanceof CommonRetParamsDto) {
				handleCommonResult((CommonRetParamsDto) retData);
			}
			break;
		case REQUEST_TURN:
			if (retData instanceof ResponseOrderDetailsDto) {
				bindOrderDetails((ResponseOrderDetailsDto) retData);

			} else if (retData instanceof CommonRetParamsDto) {
				// ret "-4" on a common reply under this code marks the stored notification for the
				// order with valid "1". A missing notification is skipped.
				if ("-4".equals(((CommonRetParamsDto) retData).getRet())) {
					NotifyMessageDtoUpdateForValidNew notify = NotifyMessageDao
							.getInstance().getNotifyByOrderId(this, orderId);
					if (notify != null) {
						notify.setValid("1");
						NotifyMessageDao.getInstance().saveOrUpdateNotify(
								this, notify);
					}
				}
			}
			break;
		case REQUEST_TURN_ADD:
			if (retData instanceof CommonRetParamsDto) {
				CommonRetParamsDto responseCommonParamsDto = (CommonRetParamsDto) retData;
				// ret "1" shows the success toast. Any other ret shows the server's message.
				if (responseCommonParamsDto.getRet().equals("1")) {
					ViewUtils.showToast("转单成功");
				}else {
					ViewUtils.showToast(responseCommonParamsDto.getMsg());
				}
			}
			break;
		case REQUEST_TURN_SEIZE:
			if (retData instanceof CommonRetParamsDto) {
				CommonRetParamsDto responseCommonParamsDto = (CommonRetParamsDto) retData;
				if (responseCommonParamsDto.getRet().equals("1")) {
					handleSeizeSuccess(actionButton);
				}else {
					ViewUtils.showToast(responseCommonParamsDto.getMsg());
				}
			}
			break;
		default:
			break;
		}
	}

	/**在抢单界面请求返回结果处理
	 * 
	 */
	private void handleCommonResult(CommonRetParamsDto responseCommonParamsDto) {
		// ret "1" branches on the current bid state: 3 means the seize succeeded, and 1 means a
		// bid was accepted. Any other state does nothing.
		if (responseCommonParamsDto.getRet().equals("1")) {
			if (getBidState() == 3) {
				handleSeizeSuccess(actionButton);
			} else if (getBidState() == 1) {
				ViewUtils.showToast("出价成功");
				StringBuffer s = new StringBuffer();
				// The pushed price is the typed text plus ".00", so a typed "49" is sent as
				// "49.00".
				s.append(priceInput.getText().toString()).append(".00");
				Map<String, Object> voipParams = buildVoipParams();
				Map<String, Object> payParams = buildTurnFeeParams();
				Map<String, Object> notify = buildBidParams(s.toString());
				NetRequestBuilder.sendNetRequest(this, "1001", voipParams,
						payParams, notify);
				// The bid just placed becomes the shown deal price, and the field is lowered by
				// one for the next bid. With maxPrice 50 the screen shows "50.00" and the field
				// "49", while a maxPrice of 1 leaves the field at "1".
				dealPriceText.setText(new StringBuilder(String.valueOf(maxPrice)).append(".00").toString());
				if ((maxPrice - 1) > 0) {
					priceInput.setText(String.valueOf(maxPrice - 1));
				} else {
					priceInput.setText(String.valueOf(maxPrice));
				}
			}
		} else if (responseCommonParamsDto.getRet().equals("-5")) {
			// ret "-5" reloads the order details only in bid state 1, then shows the server
			// message as every other failure code does.
			if (getBidState() != 3 && getBidState() == 1) {
				requestGet(REQUEST_TURN, driverDetailPath,
						buildOrderDetailParams(), ResponseOrderDetailsDto.class);
			}
			ViewUtils.showToast(responseCommonParamsDto.getMsg());
		} else if (responseCommonParamsDto.getRet().equals("-9")) {
			ViewUtils.showToast(responseCommonParamsDto.getMsg());
		}else if (responseCommonParamsDto.getRet().equals("-8")) {
			ViewUtils.showToast(responseCommonParamsDto.getMsg());
		}else if (responseCommonParamsDto.getRet().equals("-7")) {
			ViewUtils.showToast(responseCommonParamsDto.getMsg());
		} else {
			ViewUtils.showToast(responseCommonParamsDto.getMsg());
		}
	}

	/**抢单成功处理
	 */
	private void handleSeizeSuccess(final TextView statusText) {
		// Announces the seize, sends a refresh broadcast with 3, and pushes a notification through
		// NetRequestBuilder with the VOIP map, biz_info "3" and the acceptance message.
		ViewUtils.showToast("抢单成功");
		RefreshViewBroadcaster.sendRefreshBroadcast(this, 3, "");
		Map<String, Object> voipParams = buildVoipParams();
		Map<String, Object> driverSeize = buildSeizeParams();
		Map<String, Object> receiveOrder = buildAcceptNotifyParams();
		NetRequestBuilder.sendNetRequest(this, "1001", voipParams,
				driverSeize, receiveOrder);
		// The parameter shadows the statusText field. Callers pass actionButton, so it is the
		// action button that turns grey and inert.
		statusText.setText("抢单");
		statusText.setEnabled(false);
		statusText.setClickable(false);
		statusText.setBackgroundResource(R.color.theme_a5a5a5);
		// Type 1 joins the IM group named by groupId, with CarOwnerOrderDetailsGroupJoinListener
		// handling the result. Types 2 to 7 open the one-to-one chat and close this screen, and
		// any other type goes to CarOwnerDoSeizeActivity at index 0.
		if (carpoolType == 1) {
			ECDevice.getECGroupManager().joinGroup(groupId, "",
					new CarOwnerOrderDetailsGroupJoinListener(this));
		} else if (carpoolType == 3 || carpoolType == 2 || carpoolType == 5 || carpoolType == 6 || carpoolType == 7 || carpoolType == 4) {
			// 跳转车主单聊界面
			Intent intent1 = new Intent();
			intent1.setClass(this, ChattingActivity.class);
			if (carpoolType == 3) {
				intent1.putExtra("color", "2");
			} else if (carpoolType == 2 || carpoolType == 5 || carpoolType == 6 || carpoolType == 7) {
				intent1.putExtra("color", "1");
			} else if (carpoolType == 4) {
				intent1.putExtra("color", "3");
			}
			intent1.putExtra("voipAccount", orderInfo.getVoipaccount());
			intent1.putExtra("nickName", orderInfo.getNickname());
			intent1.putExtra("photoPath", orderInfo.getPhotopath());
			startActivity(intent1);
			finish();
		} else {
			// 跳转抢单界面
			Intent intent2 = new Intent(this, CarOwnerDoSeizeActivity.class);
			intent2.putExtra("curentIndex", 0);
			startActivity(intent2);
			finish();
		}
	}
	
	/**获取voip参数
	 */
	protected Map<String, Object> buildVoipParams() {

		// voipAccount is set only by a successful detail load, so before that the map carries null
		// under VOIP.
		Map<String, Object> voipParams = new HashMap<String, Object>();
		voipParams.put("VOIP", voipAccount);

		return voipParams;
	}
	
	/**抢单业态参数
	 */
	protected Map<String, Object> buildSeizeParams() {

		Map<String, Object> driverSeizeParams = new HashMap<String, Object>();
		// Business code "3" is the middle map of the push sent after a seize.
		driverSeizeParams.put("biz_info", "3");

		return driverSeizeParams;
	}
	
	/**接单推送参数
	 */
	protected Map<String, Object> buildAcceptNotifyParams() {

		Map<String, Object> driverSeizeParams = new HashMap<String, Object>();
		// Acceptance push for the passenger, with sender details read from the cached user info
		// and the route from responseDetails. It therefore needs a successful detail load.
		driverSeizeParams.put("content", "同意了您的拼车请求！");
		driverSeizeParams.put("orderid", orderId);
		driverSeizeParams.put("nickname", AppPrefs.getUserName(getApplicationContext()));
		UserInfoDtoForNewDone userInfoDtoForNewDone = UserInfoDao.getInstance()
		.getUserInfo();
		driverSeizeParams.put("photopath", userInfoDtoForNewDone.getPhotopath());
		driverSeizeParams.put("voipaccount", userInfoDtoForNewDone.getVoipaccount());
		driverSeizeParams.put("iscarowner", userInfoDtoForNewDone.getIscarowner());
		driverSeizeParams.put("location_from", responseDetails.getOrder_info().getLocation_from());
		driverSeizeParams.put("location_to", responseDetails.getOrder_info().getLocation_to());
		driverSeizeParams.put("biztypeid", carpoolType);
		return driverSeizeParams;
	}

	protected Map<String, Object> buildTurnFeeParams() {

		Map<String, Object> turnFeeParams = new HashMap<String, Object>();
		// Business code "11" is the middle map of the push sent after a successful bid.
		turnFeeParams.put("biz_info", "11");
		
		return turnFeeParams;
	}
	
	/**获取抢单报价参数
	 */
	protected Map<String, Object> buildBidParams(String s) {
		// s is the bid already formatted with ".00". The route comes from orderInfo, so this also
		// needs a loaded order.
		Map<String, Object> bidParams = new HashMap<String, Object>();
		bidParams.put("content", "有最新竞价！");
		bidParams.put("nickname", AppPrefs.getUserName(getApplicationContext()));
		UserInfoDtoForNewDone userInfoDtoForNewDone = UserInfoDao.getInstance()
				.getUserInfo();
		bidParams.put("photopath", userInfoDtoForNewDone.getPhotopath());
		bidParams.put("voipaccount", userInfoDtoForNewDone.getVoipaccount());
		bidParams.put("orderid", orderId);
		bidParams.put("dealamount", s);
		bidParams.put("location_from", orderInfo.getLocation_from());
		bidParams.put("location_to", orderInfo.getLocation_to());
		bidParams.put("biztypeid", carpoolType);
		return bidParams;
	}

	/**订单详情结果处理
	 */
	private void bindOrderDetails(ResponseOrderDetailsDto responseOrderDetailsDto) {
		// Only ret "1" updates the screen. ret "-4" and other codes just toast, which leaves
		// orderInfo and the bid fields as they were.
		responseDetails = responseOrderDetailsDto;
		if (responseDetails.getRet().equals("1")) {
			voipAccount = responseDetails.getOrder_info().getVoipaccount();
			orderInfo = responseDetails.getOrder_info();

			String betweenDistance = orderInfo.getBetween_distance();
			// Over 1000 the value is turned into kilometres with one decimal, through two integer
			// rounding steps that round up only above 5. For example, "1467" gives i 14670, then
			// 1467, then 67/10 = 6 > 5, so 15/10 = "1.5km". "1234.56" gives 12345, then 1234, then
			// 3, so "1.2km". Values up to 1000 show the text unchanged with "m".
			if (!betweenDistance.isEmpty()) {
				double distance = Double.parseDouble(betweenDistance);
				if (distance > 1000) {
					int i = (int) (distance * 10);
					if (i % 10 > 5) {
						i = i / 10 + 1;
					} else {
						i = i / 10;
					}
					double result;
					if (i %100 / 10 > 5) {
						result = (double)(i / 100 + 1)/10; 
					} else {
						result = (double)(i / 100)/10; 
					}
					betweenDistanceText.setText(new StringBuilder(
							String.valueOf(result)).append("km").toString());
				} else {
					betweenDistanceText.setText(new StringBuilder(
							String.valueOf(betweenDistance)).append("m")
							.toString());
				}
				betweenDistanceText
						.setBackgroundResource(R.color.theme_drunk_blue);
			}

			// The server type replaces the intent's type. applyCarpoolTheme is not run again, so
			// the colours stay as first chosen.
			carpoolType = Integer.valueOf(orderInfo.getBiztypeid());
			groupId = responseDetails.getOrder_info().getGroupsign();
			goTimeText.setText(TimeUtils.formatDateWithWeek(orderInfo.getGo_time()));
			fromText.setText(orderInfo.getLocation_from());
			toText.setText(orderInfo.getLocation_to());
			distanceText.setText(orderInfo.getDistance());
			taxiAmountText.setText(orderInfo.getTaxiamount());
			nicknameText.setText(orderInfo.getNickname());
			passengerAid = orderInfo.getPassengeraid();
			passengerNumText.setText(orderInfo.getPassenger_num());
			// Keeps the digits before the first '.', so "35.00" gives 35. Seeding maxPrice here
			// before the field is set below keeps the afterTextChanged clamp consistent with this
			// order.
			currentAmount = Integer.valueOf(orderInfo.getCurrentamount().substring(0, orderInfo.getCurrentamount().indexOf(".")));
			maxPrice = currentAmount;
			String photoPath = orderInfo.getPhotopath();
			// The server's isbid replaces the intent value. Bid orders show the current amount as
			// the deal price, and others show the order amount.
			isBid = orderInfo.getIsbid();
			// judge whether show the bid price list
			if (isBid.equals("1")) {
				dealPriceText.setText(orderInfo.getCurrentamount());
				isBidMode = true;
			} else {
				currentPriceText.setText(orderInfo.getAmount());
			}
			orderStatus = orderInfo.getOrderstatus();
			// An empty photo path falls back to the bundled default avatar.
			if (!photoPath.isEmpty()) {
				displayImage(avatarView, photoPath, null);
			} else {
				avatarView.setImageResource(R.drawable.default_photo);
			}

			// For type 4, a paid order that is neither turned nor pstatus "1" gets a clickable
			// transfer row. A turned or completed one shows the row inert, together with the fee.
			if (carpoolType == 4
					&& orderInfo.getPaystatus().equals("1")
					&& orderInfo.getIsturn().equals("0")
					&& orderInfo.getPstatus().equals("0")) {
				turnLayout.setClickable(true);
				turnLayout.setVisibility(View.VISIBLE);
				turnText.setText("转单");
			} else if (carpoolType == 4
					&& (orderInfo.getIsturn().equals("1") || orderInfo.getPstatus().equals("1"))) {
				turnLayout.setClickable(false);
				turnLayout.setVisibility(View.VISIBLE);
				turnText.setText("转单");
				turnFeeText.setVisibility(View.VISIBLE);
				// The fee is 20% of the order amount. An amount of "100" gives 20.0, which
				// formatNoDecimals renders before ".00元(20%)" is appended.
				turnFeeText.setText("转单手续费："
						+ StringUtils.formatNoDecimals(Double.valueOf(orderInfo.getAmount())*0.2)
						+ ".00元(20%)");
			}
			// updateBidViews must run after isBidMode may have been switched on above. The switch
			// below then sets the button text, colour and price views for each bid state.
			updateBidViews();
			// operation button
			switch (getBidState()) {
			case 0: // 订单已取消
				NotifyMessageDtoUpdateForValidNew notify = NotifyMessageDao
						.getInstance().getNotifyByOrderId(this, orderId);
				if (notify != null) {
					notify.setValid("2");
					NotifyMessageDao.getInstance().saveOrUpdateNotify(this,
							notify);
				}
				actionButton.setText("订单已取消");
				actionButton.setEnabled(false);
				actionButton.setClickable(false);
				actionButton.setBackgroundResource(R.color.theme_a5a5a5);
				// Cancelled orders show both the original and the current amount.
				priceText.setText(orderInfo.getAmount());
				currentPriceText.setText(orderInfo.getCurrentamount());
				break;
			case 1: // 车主参拍
				actionButton.setText("出价");
				actionButton.setEnabled(true);
				actionButton.setClickable(true);
				priceLayout.setVisibility(View.VISIBLE);
				actionButton.setBackgroundResource(buttonBackground);
				priceText.setText(orderInfo.getAmount());
				
				// Pre-fills one less than the current amount, keeping digits before the '.'.
				// "30.00" gives 29.0 and then "29", while "1.00" stays "1", where afterTextChanged
				// then finds no room and locks the field.
				String currentFee;
				if (Double.valueOf(orderInfo.getCurrentamount()) - 1 > 0) {
					currentFee = (String.valueOf(Double.valueOf(orderInfo.getCurrentamount())-1));
				}else {
					currentFee = (String.valueOf(Double.valueOf(orderInfo.getCurrentamount())));
				}
				priceInput.setText(currentFee.substring(0, currentFee.indexOf(".")));
				priceInput.setSelection(priceInput.getText().length());
				break;
			// State 2 is a closed auction: the entry views are hidden and the sold view shows the
			// final amount under the label 成交价.
			case 2:
				actionButton.setText("已拍");
				actionButton.setEnabled(false);
				actionButton.setClickable(false);
				priceLayout.setVisibility(View.GONE);
				bidLayout.setVisibility(View.GONE);
				soldLayout.setVisibility(View.VISIBLE);
				priceLabelText.setText("成交价");
				actionButton.setBackgroundResource(R.color.theme_a5a5a5);
				currentPriceText.setText(orderInfo.getCurrentamount());
				currentPriceText.setTextSize(20);
				break;
			// State 3 is an open order that can be seized outright at the order amount.
			case 3:
				actionButton.setText("抢单");
				actionButton.setEnabled(true);
				actionButton.setClickable(true);
				actionButton.setBackgroundResource(buttonBackground);
				currentPriceText.setText(orderInfo.getAmount());
				break;
			// State 4 is an order already taken by someone else. The button stays visible but
			// inert.
			case 4: // 已被抢
				actionButton.setText("抢单");
				actionButton.setEnabled(false);
				actionButton.setClickable(false);
				actionButton.setBackgroundResource(R.color.theme_a5a5a5);
				currentPriceText.setText(orderInfo.getAmount());
				break;
			// State 5 is a seized order. Only the owner recorded in carowneraid gets an active
			// chat button, group chat for type 1 and single chat otherwise, and everyone else sees
			// 已被抢.
			case 5: // 车主已抢单
				if (carpoolType == 1) {
					if (AppPrefs.getUserId(this).equals(
							orderInfo.getCarowneraid())) {
						actionButton.setText("进入群聊");
						actionButton.setEnabled(true);
						actionButton.setClickable(true);
						actionButton.setBackgroundResource(R.color.theme_f5a700);
						isJoined = true;
					} else {
						actionButton.setText("已被抢");
						actionButton.setEnabled(false);
						actionButton.setClickable(false);
						actionButton.setBackgroundResource(R.color.theme_a5a5a5);
					}
				} else if (carpoolType == 3 || carpoolType == 2 || carpoolType == 5 || carpoolType == 6 || carpoolType == 7 || carpoolType == 4) {
					if (AppPrefs.getUserId(this).equals(
							orderInfo.getCarowneraid())) {
						actionButton.setText("聊天");
						actionButton.setEnabled(true);
						actionButton.setClickable(true);
						if (carpoolType == 3) {
							actionButton
									.setBackgroundResource(R.color.theme_drunk_green);
						} else if (carpoolType == 2 || carpoolType == 5 || carpoolType == 6 || carpoolType == 7) {
							actionButton.setBackgroundResource(R.color.theme_ff6f33);
						} else if (carpoolType == 4) {
							actionButton.setBackgroundResource(R.color.theme_healive);
						}
						isJoined = true;
					} else {
						actionButton.setText("已被抢");

						actionButton.setEnabled(false);
						actionButton.setClickable(false);
						actionButton.setBackgroundResource(R.color.theme_a5a5a5);
					}
				}
				break;
			// State 6 is a turned order, which can be seized again.
			case 6:
				actionButton.setText("抢单");
				actionButton.setEnabled(true);
				actionButton.setClickable(true);
				actionButton.setBackgroundResource(buttonBackground);
				currentPriceText.setText(orderInfo.getAmount());
				break;
			}

			// 设置订单状态文字
			if (carpoolType == 1 || carpoolType == 3 || carpoolType == 2 || carpoolType == 5 || carpoolType == 6 || carpoolType == 7 || carpoolType == 4) {
				// For types 1 to 7, the payment status text is shown only to the order's own car
				// owner. Other types always see it.
				if (AppPrefs.getUserId(this).equals(
						orderInfo.getCarowneraid())) {
					statusText.setText(getStatusText(orderInfo));
				}
			} else {
				statusText.setText(getStatusText(orderInfo));
			}
		} else if (responseDetails.getRet().equals("-4")) {
			ViewUtils.showToast(responseDetails.getMsg());
		} else {
			ViewUtils.showToast(this.getResources().getString(
					R.string.toast_system_error));
		}
	}

	/**
	 * 获取显示状态
	 */
	private String getStatusText(ResponseOrderDetailsDataDto responseInfo) {
		// The order status wins first: "2" is cancelled and "0" shows nothing. After that, pstatus
		// "0" maps paystatus 0, 1 and 2 to pending, paid and partly paid, and pstatus "1" is
		// complete. Any unmatched combination gives "".
		String statusText = "";
		String orderstatus = responseInfo.getOrderstatus();
		String pstatus = responseInfo.getPstatus();
		String paystatus = responseInfo.getPaystatus();
		if ("2".equals(orderstatus)) {
			statusText = "已取消";
		} else if ("0".equals(orderstatus)) {
			statusText = "";
		} else if ("0".equals(pstatus)) {
			if ("0".equals(paystatus)) {
				statusText = "待支付";
			} else if ("1".equals(paystatus)) {
				statusText = "已支付";
			} else if ("2".equals(paystatus)) {
				statusText = "部分支付";
			}
		} else if ("1".equals(pstatus)) {
			statusText = "已完成";
		}
		return statusText;
	}

	/**
	 * 获取抢单状态
	 */
	private int getBidState() {
		// Maps the two strings onto states. With isbid "1", status 0, 1 and 2 give 1, 2 and 0.
		// With isbid "0", status 0 gives 3, status 1 gives 5 for types 1 to 7 or otherwise 6 if
		// turned and else 4, and status 2 gives 0. It needs isBid and orderStatus from a loaded
		// reply.
		if (isBid.equals("1")) {
			if (orderStatus.equals("0")) {
				// 车主参拍
				return 1;
			} else if (orderStatus.equals("1")) {
				return 2;
			} else if (orderStatus.equals("2")) {
				// 订单已取消
				return 0;
			}

		} else if (isBid.equals("0")) {

			if (orderStatus.equals("0")) {
				return 3; // 抢单
			} else if (orderStatus.equals("1")) {
				if (carpoolType == 1 || carpoolType == 3 || carpoolType == 2 || carpoolType == 5 || carpoolType == 6 || carpoolType == 7 || carpoolType == 4) {
					return 5;
				} else {
					if (orderInfo.getIsturn().equals("1")) {
						return 6;
					}
				}
				return 4; // 已被抢
			} else if (orderStatus.equals("2")) {
				return 0; // 订单已取消
			}

		}
		// Any other combination falls back to 0, the cancelled state.
		return 0;
	}

	/**
	 * Network errors have an empty handler, so the screen keeps its previous state and no message
	 * is shown.
	 */
	@Override
	public void onRequestError(int requestCode, VolleyError error) {

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onComplete(ECError error) {

	}

	@Override
	public void onProgress(int requestcode, int total) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// Cuts the field to two decimals, so "12.345" becomes "12.34". Each setText here re-enters
		// the watcher with the shortened text.
		if (s.toString().contains(".")) {
			if (s.length() - 1 - s.toString().indexOf(".") > 2) {
				s = s.toString().subSequence(0,
						s.toString().indexOf(".") + 3);
				priceInput.setText(s);
				priceInput.setSelection(s.length());
			}
		}
		// A field holding only "." is cleared.
		if (s.toString().trim().substring(0).equals(".")) {
			s = "";
			priceInput.setText(s);
			priceInput.setSelection(s.length());
		}

		// A leading zero may only be followed by '.', so "05" collapses to "0" while "0.5" is
		// kept.
		if (s.toString().startsWith("0")
				&& s.toString().trim().length() > 1) {
			if (!s.toString().substring(1, 2).equals(".")) {
				priceInput.setText(s.subSequence(0, 1));
				priceInput.setSelection(1);
				return;
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		// 出价限制在 1 到当前价减一之间，无可降空间时禁止输入
		int limit = maxPrice - 1;
		// With maxPrice 50 the limit is 49: typing "60" is replaced by "49" and "0" by "1". The
		// replacement re-fires this method, and it stops once the value is in range.
		if (limit > 0) {
			if (!s.toString().isEmpty()) {
				if (Double.valueOf(s.toString()) > limit) {
					priceInput.setText(String.valueOf(limit));
				} else if (Double.valueOf(s.toString()) == 0) {
					priceInput.setText(String.valueOf(1));
				}
				priceInput.setSelection(priceInput.length());
			}
		} else {
			// With no room to go lower, the key listener is removed, and nothing in this class
			// restores it.
			priceInput.setKeyListener(null);
		}
	}

	@Override
	public void onSendMessageComplete(ECError arg0, ECMessage msg) {
		
	}

	@Override
	public void refreshList() {
		
	}

	@Override
	public void onMessageUpdate(String key, MessageDto message) {
		// Called with a group key and message, this opens that group chat with the sender's name
		// and photo, then closes this screen.
		Intent intent1 = new Intent(this, ChattingActivity.class);
		intent1.putExtra("color", "0");
		intent1.putExtra("groupId", key);
		intent1.putExtra("isGroup", true);
		intent1.putExtra("orderid", orderId);
		intent1.putExtra("nickName", message.getUsername());
		intent1.putExtra("photoPath", message.getUserImage());
		startActivity(intent1);
		finish();
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		// Only the add and decrease images are handled. isDecrease records which one was pressed
		// before the action is passed on.
		switch (v.getId()) {
		case R.id.image_order_take_decrease:
			isDecrease = true;
			handleTouchAction("decrease", event.getAction());
			break;
		case R.id.image_order_take_add:
			isDecrease = false;
			handleTouchAction("add", event.getAction());
			break;

		default:
			break;
		}
		// Returning true consumes every touch event, so these images never produce click events.
		return true;
	}

	/**
	 * 加减价按钮触摸处理
	 */
	private void handleTouchAction(String move, int action) {
		// ACTION_UP and ACTION_CANCEL stop the run flag. A move with a live thread sets it true
		// again.
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Each press starts a new CarOwnerOrderDetailsPollThread. isRunning is set to true
			// before start and set to false on ACTION_UP and ACTION_CANCEL.
			countdownThread = new CarOwnerOrderDetailsPollThread(this);
			isRunning = true;
			countdownThread.start();
			break;
		case MotionEvent.ACTION_CANCEL:
			isRunning = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (countdownThread != null) {
				isRunning = true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (countdownThread != null) {
				isRunning = false;
			}
			break;
		default:
			break;
		}
	}
}
