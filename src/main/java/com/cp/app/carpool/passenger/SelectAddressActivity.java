/*
 * Drives the passenger screen where a ride order is composed: a start and end place, a departure
 * time and, for some kinds, a second time, for one of the order kinds named by an intent extra.
 * The extra picks the layout and the numeric bizType in initViews. Picker screens return their
 * choices through onActivityResult, which fills the text views and LocationDto fields. Once start,
 * end and time are all set, scheduleRouteCheck queues route work; calculatePrice turns
 * routeDistance into the fare. Tapping the bottom bar validates the input and opens a confirm
 * dialog. A successful submit reply makes onRequestSuccess save a local copy of the order and move
 * on to the car-owner search screen.
 */
package com.cp.app.carpool.passenger;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.cp.app.AppConfig;
import com.cp.app.AppContext;
import com.cp.app.R;
import com.cp.app.base.AppLifecycle;
import com.cp.app.base.BaseActivity;
import com.cp.app.cache.OrderDao;
import com.cp.app.callback.CompleteCallback;
import com.cp.app.dto.LocationDto;
import com.cp.app.dto.passenger.OrderInfo;
import com.cp.app.dto.passenger.ResponseOrderInfoDto;
import com.cp.app.net.NetworkListener;
import com.cp.app.thr3.im.chat.ChatHelper;
import com.cp.app.thr3.im.chat.GroupIdCallback;
import com.cp.app.util.AppPrefs;
import com.cp.app.util.AppUtil;
import com.cp.app.util.DialogHelper;
import com.cp.app.util.RefreshViewBroadcaster;
import com.cp.app.util.StringUtils;
import com.cp.app.util.TimeUtils;
import com.cp.app.util.ViewUtils;
import com.cp.app.widget.activity.CityViewActivity;
import com.cp.app.widget.activity.WebBrowserActivity;
import com.cp.app.widget.view.AlertDialogBuilder;
import com.cp.app.widget.view.abwheel.AbWheelDialogs;

import log.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as the click handler for every view it binds, and as the callback for pickers, network
 * responses and the chat group id. All of these write to the shared fields below rather than
 * passing values between methods.
 */
public class SelectAddressActivity extends BaseActivity implements
		View.OnClickListener, CompleteCallback, NetworkListener, GroupIdCallback {

	private RelativeLayout headerLayout, startLayout, endLayout;
	private ImageView startIcon, endIcon, timeIcon, endTimeIcon, shareSwitch;
	/**
	 * Package-private so helper classes built with this activity as an argument can reach these
	 * views directly.
	 */
	TextView titleText, startCityText, busStationText, endCityText,
			startPlaceText, endPlaceText, // 起始地点
			departureTimeText, // 出发时间
			bidEndTimeText, // 竞价结束时间
			priceText, distanceText, // 价格和距离
			optionsHeaderText, endTimeLabel, shareHintText;
	private ListView optionsListView;
	private View timeRow, endTimeRow, bottomBar, spareView;
	private View backButton;
	AlertDialogBuilder confirmDialog; // 下单提示
	private LinearLayout sharePanel;
	private LayoutInflater inflater;

	/**
	 * fromLocation is seeded from the saved user position in initLocation; toLocation stays null
	 * until an end address comes back with request code 1.
	 */
	LocationDto fromLocation, toLocation; // 出发点和到达地点
	/**
	 * These are the values expected in the AppConfig.APPOINTMENTS_TYPE_KEY extra; orderType is
	 * compared against them throughout.
	 */
	public static final String KEY_BUS_TYPE = "bus_type", KEY_ORDER_TYPE = "order_type", KEY_MONTH_TYPE = "month_type",
			KEY_TOLL_TYPE = "toll_type"; // 拼车类型
	public static final String KEY_TITLE = "title";
	// 页面请求码
	public final int REQUEST_START_ADDRESS = 0, REQUEST_END_ADDRESS = 1, REQUEST_START_CITY = 2,
			REQUEST_END_CITY = 3, REQUEST_BUS_STATION = 4, REQUEST_SEND_CONTENT = 5;
	private String titleValue;
	/**
	 * Request id that onRequestSuccess matches to recognise the order-submit reply.
	 */
	private static final int ORDER_SUBMIT_CODE = 6;
	/**
	 * Set once in initViews from orderType and the title. validateInput and submitOrder branch on
	 * its value.
	 */
	private int bizType;
	/**
	 * orderType starts as the bus kind but is overwritten in initViews by the intent extra. If
	 * that extra is absent it becomes null and the first equals call throws.
	 */
	String orderType = KEY_BUS_TYPE, content = "";
	/**
	 * amount keeps the string "0" until calculatePrice succeeds, and the order button refuses an
	 * amount of "0". groupSign is filled only by onGroupCreated.
	 */
	String groupSign, amount = "0";
	String taxiAmount;
	/**
	 * True only after calculatePrice has produced a fare for the current route; any failure path
	 * in calculatePrice resets it to false.
	 */
	boolean priceCalculated = false;
	/**
	 * Starts at -1 so calculatePrice treats the route as unplanned until a positive distance is
	 * stored.
	 */
	double routeDistance = -1;  // 规划路径长度

	/**
	 * Filled only in the monthly branch of initViews and handed to the list adapter, so it stays
	 * null for the other kinds.
	 */
	List<String> scheduleOptions;
	/**
	 * Allocated with eight slots, one per schedule option added just above.
	 */
	String[] scheduleOptionArray;

	public int getBizType() {
		return bizType;
	}

	public void setBizType(int bizType) {
		this.bizType = bizType;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before initViews, which for the bus kind starts group creation, so the group
		// id reaches onGroupCreated. onDestroy clears the static only if it still points here.
		ChatHelper.groupIdCallback = this;
		initContentView();
		initViews();
		bindListeners();
		initLocation();
	}

	private void initContentView() {
		this.setContentView(R.layout.appointment_layout);
	}

	private void initViews() {
		inflater = LayoutInflater.from(this);
		// The title extra is compared against string resources below to pick bizType, so the same
		// order kind can map to several bizType values.
		orderType = this.getIntent().getStringExtra(
				AppConfig.APPOINTMENTS_TYPE_KEY);
		titleValue = this.getIntent().getStringExtra("title");
		titleText = (TextView) findViewById(R.id.title_text);

		headerLayout = (RelativeLayout) findViewById(R.id.title_layout);
		startLayout = (RelativeLayout) findViewById(R.id.start_layout);
		endLayout = (RelativeLayout) findViewById(R.id.end_layout);
		startIcon = (ImageView) findViewById(R.id.start_icon);
		endIcon = (ImageView) findViewById(R.id.end_icon);
		startPlaceText = (TextView) findViewById(R.id.start_text);
		endPlaceText = (TextView) findViewById(R.id.end_text);
		startCityText = (TextView) findViewById(R.id.start_city_text);
		endCityText = (TextView) findViewById(R.id.end_city_text);

		backButton = (View) findViewById(R.id.back_btn);
		busStationText = (TextView) findViewById(R.id.bus_stop_text);

		bottomBar = (View) findViewById(R.id.bottom_bar);
		departureTimeText = (TextView) findViewById(R.id.departure_time_text);
		bidEndTimeText = (TextView) findViewById(R.id.bid_end_time_text);
		timeRow = (View) findViewById(R.id.start_time_row);
		endTimeRow = (View) findViewById(R.id.end_time_row);
		bottomBar.setVisibility(View.VISIBLE);
		priceText = (TextView) findViewById(R.id.history_price_text);
		timeIcon = (ImageView) findViewById(R.id.time_icon);
		endTimeIcon = (ImageView) findViewById(R.id.end_time_icon);
		distanceText = (TextView) findViewById(R.id.distance_text);
		optionsHeaderText = (TextView) findViewById(R.id.options_header_text);
		endTimeLabel = (TextView) findViewById(R.id.end_time_label_text);
		sharePanel = (LinearLayout) findViewById(R.id.share_switch_panel);
		shareSwitch = (ImageView) findViewById(R.id.share_switch);
		shareHintText = (TextView) findViewById(R.id.share_hint_text);
		sharePanel.setOnClickListener(this);
		optionsListView = (ListView) findViewById(R.id.options_list);
		findViewById(R.id.publish_button).setOnClickListener(this); // 发布按钮
		titleText.setText(titleValue);
		// Each branch hides or shows the option list and the second-time row, resets the start
		// place, sets bizType and tints the header and price. The final else catches every value
		// other than the three named kinds.
		if (orderType.equals(KEY_ORDER_TYPE)) { // 指定上下位置
			optionsHeaderText.setVisibility(View.GONE);
			optionsListView.setVisibility(View.GONE);
			// For the specific-location kind, bizType is 5, 6 or 7 when the title matches one of
			// three string resources, and 2 otherwise.
			if (titleValue
					.equals(getResources().getString(R.string.pick_up_child))) {
				this.setBizType(5);
			} else if (titleValue.equals(getResources().getString(
					R.string.pick_up_old_people))) {
				this.setBizType(6);
			} else if (titleValue.equals(getResources().getString(
					R.string.date_to))) {
				this.setBizType(7);
			} else
				this.setBizType(2);
			resetStartLocation();
			hideTollViews();
			headerLayout.setBackgroundColor(getResources().getColor(
					R.color.order_title_bg));
			priceText.setTextColor(getResources().getColor(
					R.color.order_title_bg));
		} else if (orderType.equals(KEY_BUS_TYPE)) { // vip 公交结伴
			// Bus mode starts its setup request here; createBusGroup does nothing unless the data
			// helper is ready.
			AppLifecycle.init();
			// Does nothing unless the data helper reports a connection, so the bus kind may reach
			// submit without a groupSign.
			createBusGroup();
			optionsHeaderText.setVisibility(View.GONE);
			optionsListView.setVisibility(View.GONE);
			this.setBizType(1);
			showBusTypeViews();
			headerLayout.setBackgroundColor(getResources().getColor(
					R.color.title_bg));
			priceText.setTextColor(getResources().getColor(
					R.color.title_bg));
		} else if (orderType.equals(KEY_TOLL_TYPE)) { // 长途线路
			optionsHeaderText.setVisibility(View.GONE);
			optionsListView.setVisibility(View.GONE);
			// For the toll kind, bizType is 8 when the title matches the append_dating resource,
			// and 4 otherwise. The label and hint of the second time row differ between the two.
			showTollViews();
			if (titleValue
					.equals(getResources().getString(R.string.append_dating))) {
				this.setBizType(8);
				endTimeLabel.setText("截止时间");
			} else {
				this.setBizType(4);
				endTimeLabel.setText("返程时间");
				bidEndTimeText.setHint("如需返程请选择返程时间");
			}
			resetStartLocation();
			headerLayout.setBackgroundColor(getResources().getColor(
					R.color.toll_title_bg));
			priceText.setTextColor(getResources().getColor(
					R.color.toll_title_bg));
		} else { // 包月拼车
			optionsHeaderText.setVisibility(View.VISIBLE);
			optionsListView.setVisibility(View.VISIBLE);
			scheduleOptions = new ArrayList<String>();
			scheduleOptions.add("每周工作日用车");
			scheduleOptions.add("每周每天用车");
			scheduleOptions.add("接送小孩");
			scheduleOptions.add("接送老人");
			scheduleOptions.add("上午用车");
			scheduleOptions.add("下午用车");
			scheduleOptions.add("单程");
			scheduleOptions.add("双程");
			// The options list is set up only in this branch, and bizType here is 3.
			scheduleOptionArray = new String[8];
			AddressListAdapter adapter = new AddressListAdapter(this, this,
					scheduleOptions);
			optionsListView.setAdapter(adapter);
			this.setBizType(3);
			resetStartLocation();
			hideTollViews();
			headerLayout.setBackgroundColor(getResources().getColor(
					R.color.second_title_bg));
			priceText.setTextColor(getResources().getColor(
					R.color.second_title_bg));
		}

		// 除公交结伴外都显示拼单开关
		if (!orderType.equals(KEY_BUS_TYPE)) {
			// The share toggle panel is shown for every kind except the bus kind.
			sharePanel.setVisibility(View.VISIBLE);
		} else
			sharePanel.setVisibility(View.GONE);
	}

	// 公交结伴页面布局
	private void showBusTypeViews() {
		busStationText.setVisibility(View.VISIBLE);
		timeRow.setVisibility(View.VISIBLE);
		departureTimeText.setText(this.getResources().getString(
				R.string.approache_time_hint2));
		timeIcon.setVisibility(View.VISIBLE);
		startCityText.setClickable(false);
		endCityText.setClickable(false);
		hideTollViews();
	}

	// 其他页面起始点地址设置
	private void resetStartLocation() {
		// Non-bus kinds prefill the start place with the saved user address and let the city
		// labels open the city picker.
		startPlaceText.setText(AppPrefs.getCurUserAddress(this));
		busStationText.setVisibility(View.GONE);
		timeRow.setVisibility(View.VISIBLE);
		timeIcon.setVisibility(View.VISIBLE);
		startCityText.setClickable(true);
		endCityText.setClickable(true);
	}

	private void showTollViews() {
		endTimeRow.setVisibility(View.VISIBLE);
		endTimeIcon.setVisibility(View.VISIBLE);
	}

	private void hideTollViews() {
		endTimeRow.setVisibility(View.GONE);
		endTimeIcon.setVisibility(View.GONE);
	}

	private void bindListeners() {
		startLayout.setOnClickListener(this);
		endLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		startCityText.setOnClickListener(this);
		endCityText.setOnClickListener(this);
		busStationText.setOnClickListener(this);
		bottomBar.setOnClickListener(this);
		timeRow.setOnClickListener(this);
		endTimeRow.setOnClickListener(this);
		findViewById(R.id.price_desc_text).setOnClickListener(this);
		optionsListView.setOnItemClickListener(new StationItemClickListener(
				this));
	}

	private void initLocation() {
		fromLocation = new LocationDto();
		startCityText.setText(AppPrefs.getCurUserCity(this));
		endCityText.setText(AppPrefs.getCurUserCity(this));
		// Latitude and longitude are stored as strings, and submitOrder copies them into the order
		// again as strings.
		fromLocation.setLatitude(String
				.valueOf(AppPrefs.getLatitude(this)));
		fromLocation.setLongitude(String.valueOf(AppPrefs
				.getLongitude(this)));
		fromLocation.setCity(AppPrefs.getCurUserCity(this));
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// The request codes passed to startActivityForResult here (0 to 5) equal the REQUEST_*
		// constants, and onActivityResult switches on the same literals.
		switch (v.getId()) {
		case R.id.back_btn: // 返回
			this.finish();
			break;
		case R.id.start_city_text: // 起始城市
			intent = new Intent(this, CityViewActivity.class);
			startActivityForResult(intent, 2);
			break;
		case R.id.end_city_text: // 目的城市
			intent = new Intent(this, CityViewActivity.class);
			startActivityForResult(intent, 3);
			break;
		case R.id.bus_stop_text: // 公交车站
			intent = new Intent(this, SearchBusStationActivity.class);
			startActivityForResult(intent, 4);
			break;
		case R.id.start_layout: // 起始地址
			if (orderType.equals(KEY_BUS_TYPE)) {
				// For the bus kind, both place pickers search lines through the chosen bus
				// station, so a station must be picked first.
				if ("".equals(busStationText.getText().toString())) {
					ViewUtils.showToast("请先检索出正确的公交名称");
					break;
				}
				intent = new Intent(this, SearchBusLineActivity.class);
				intent.putExtra(AppConfig.SEARCH_ADDRESS_KEY, busStationText
						.getText().toString());
			} else {
				intent = new Intent(this, SearchAddressActivity.class);
				intent.putExtra(AppConfig.SEARCH_ADDRESS_KEY, startCityText
						.getText().toString());
			}
			// The "_start" or "_end" tag tells the shared search screen which end of the trip it
			// is choosing.
			intent.putExtra(AppConfig.SEARCH_ADDRESS_TYPE_KEY, "_start");
			startActivityForResult(intent, 0);
			break;
		case R.id.end_layout: // 终点地址
			if (orderType.equals(KEY_BUS_TYPE)) {
				if ("".equals(busStationText.getText().toString())) {
					ViewUtils.showToast("请先检索出正确的公交名称");
					break;
				}
				intent = new Intent(this, SearchBusLineActivity.class);
				intent.putExtra(AppConfig.SEARCH_ADDRESS_KEY, busStationText
						.getText().toString());
			} else {
				intent = new Intent(this, SearchAddressActivity.class);
				intent.putExtra(AppConfig.SEARCH_ADDRESS_KEY, endCityText
						.getText().toString());
			}
			intent.putExtra(AppConfig.SEARCH_ADDRESS_TYPE_KEY, "_end");
			startActivityForResult(intent, 1);
			break;
		case R.id.start_time_row: // 出发时间
			// The bus kind ignores taps on the time row. Specific-location and toll orders pass
			// true as the fourth picker argument; the monthly kind passes false.
			if (!orderType.equals(KEY_BUS_TYPE)) {
				if (orderType.equals(KEY_ORDER_TYPE)
						|| orderType.equals(KEY_TOLL_TYPE))
					AbWheelDialogs.showTimePicker(inflater,
							departureTimeText, this, true, true);
				else
					AbWheelDialogs.showTimePicker(inflater,
							departureTimeText, this, false, true);
			}
			break;
		case R.id.end_time_row: // 竞价截止时间
			// The second-time picker passes false for both flags, unlike the departure picker.
			AbWheelDialogs.showTimePicker(inflater, bidEndTimeText, this,
					false, false);
			break;
		case R.id.share_switch_panel: // 共享拼车
			// The ImageView's enabled flag is the on/off state of the share toggle, and the hint
			// text is rewritten to match each time it flips.
			shareSwitch.setEnabled(!shareSwitch.isEnabled());
			shareHintText.setHint(shareSwitch.isEnabled() ? "允许其他人和我拼单" : "不允许其他人和我拼单");
			break;
		case R.id.bottom_bar: // 下单
			// Submission is gated three ways in order: the input must validate, a fare must have
			// been calculated, and that fare must not be the initial "0".
			if (this.validateInput()) {
				if (!priceCalculated) {
					ViewUtils.showToast("悦行拼车价格计算失败,请重新规划路线 ");
					return;
				}
				if(amount.equals("0")){
					ViewUtils.showToast("不允许的拼车价格,请重新选择路线");
					return;
				}
				LayoutInflater inflater = LayoutInflater
						.from(SelectAddressActivity.this);
				View view = inflater.inflate(R.layout.order_confirm_dialog,
						null);
				TextView priceDescText = (TextView) view
						.findViewById(R.id.order_price_desc);
				// Only the highlighted part is shown after the plain prefix, because
				// appendHighlighted never appends its suffix argument.
				priceDescText.setText(buildHighlightedText("您选择了", " "
						+ titleText.getText().toString(), ""));
				TextView totalPriceText = (TextView) view
						.findViewById(R.id.order_price_text);
				totalPriceText.setText(buildHighlightedText("共支付拼车费用:", " "
						+ priceText.getText().toString() , ""));
				((TextView) view.findViewById(R.id.order_start_text))
						.setText(startPlaceText.getText().toString());
				TextView endPlaceText = ((TextView) view
						.findViewById(R.id.order_end_text));
				endPlaceText.setText(this.endPlaceText.getText().toString());
				// Shadows the field of the same name; only the dialog's end-place copy gets this
				// listener, and the field keeps its own text.
				endPlaceText.setOnClickListener(new NoOpClickListener(this));
				// The dialog's confirm action goes to OrderSubmitClickListener, and its network
				// reply comes back through onRequestSuccess.
				confirmDialog = DialogHelper.createCustomConfirmDialog(this,
						view, "提示", new OrderSubmitClickListener(this));
			}
			break;
		case R.id.publish_button: // 发布内容
			intent = new Intent(this, SendContentActivity.class);
			intent.putExtra("type", "send_content");
			intent.putExtra("content", this.content.toString());
			// The previous message is sent back in so the compose screen can show it. The reply,
			// with request code 5, replaces content.
			startActivityForResult(intent, 5);
			break;
		case R.id.price_desc_text: //价格制定依据
			intent = new Intent(this, WebBrowserActivity.class);
			intent.putExtra("title", getResources().getText(R.string.price_desc_hint));
			startActivity(intent);
		default:
			break;
		}
	}

	/**
	 * Maps the order kind to the request type passed to AppUtil.calculateFare: bus and
	 * specific-location give 1, monthly 2, toll 3, anything else -1.
	 */
	private int getRequestType() {
		if (orderType.equals(KEY_BUS_TYPE) || orderType.equals(KEY_ORDER_TYPE))
			return 1;
		else if (orderType.equals(KEY_MONTH_TYPE))
			return 2;
		else if (orderType.equals(KEY_TOLL_TYPE))
			return 3;
		return -1;
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Compares by identity so that a newer instance that already registered itself is not
		// unregistered by an older one.
		if (ChatHelper.groupIdCallback == this)
			ChatHelper.groupIdCallback = null;
		// Releases the route search created in planDrivingRoute; it may still be null if no route
		// was ever planned.
		if (routeSearch != null)
			routeSearch.destroy();

	}

	/**
	 * 条件改变后重新规划路径
	 */
	private void scheduleRouteCheck() {
		// All three fields must be filled; the departure field starts with hint text only for
		// non-bus kinds, while the bus kind sets text in showBusTypeViews.
		if (startPlaceText.getText().toString().isEmpty()
				|| endPlaceText.getText().toString().isEmpty()
				|| departureTimeText.getText().toString().isEmpty())
			return; // 未设置路径
		// The 50 ms delay runs the work on a later turn of the handler's loop instead of inside
		// the current result or callback.
		handler.postDelayed(new RoutePlanRunnable(this), 50);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 0: // 起始地址
			// A picker closed without a result delivers null data, which leaves the previous
			// choice in place.
			if (data != null) {
				fromLocation = (LocationDto) data
						.getSerializableExtra(AppConfig.SEARCH_ADDRESS_KEY);
				if (fromLocation != null) {
					// The bus kind shows the station name of the returned location, while other
					// kinds show its place name.
					if (orderType.equals(KEY_BUS_TYPE))
						startPlaceText.setText(fromLocation.getBusStation());
					else
						startPlaceText.setText(fromLocation.getName());
					scheduleRouteCheck();
				}
			}
			break;
		case 1: // 终点地址
			if (data != null) {
				toLocation = (LocationDto) data
						.getSerializableExtra(AppConfig.SEARCH_ADDRESS_KEY);
				if (toLocation != null) {
					if (orderType.equals(KEY_BUS_TYPE))
						endPlaceText.setText(toLocation.getBusStation());
					else
						endPlaceText.setText(toLocation.getName());
					scheduleRouteCheck();
				}
			}
			break;
		case 2: // 起始城市
			if (data != null) {
				startCityText.setText(data
						.getStringExtra(AppConfig.SEARCH_CITY_KEY));
			}
			break;
		case 3: // 目的城市
			if (data != null) {
				endCityText.setText(data
						.getStringExtra(AppConfig.SEARCH_CITY_KEY));
			}
			break;
		case 4: // 公交车站
			if (data != null) {
				LocationDto add = (LocationDto) data
						.getSerializableExtra(AppConfig.SEARCH_ADDRESS_KEY);
				// Stores only the station's address text; the rest of the returned LocationDto is
				// not kept.
				busStationText.setText(add.getAddress());
			}
			break;
		case 5: // 发布内容
			if (data != null) {
				// A result with code 5 carries the compose screen's text under "send_content".
				content = data.getStringExtra("send_content");
				ViewUtils.showToast(getResources().getText(
						R.string.pulish_success_hint).toString());
			}
		default:
			break;
		}

	}
	
	
	final void calculatePrice() {
		// Needs a positive planned distance; with the initial -1 or a zero distance it shows an
		// error toast and clears priceCalculated.
		if (routeDistance > 0) {
			// The monthly kind multiplies the single-trip taxi fare by 30. For example, a distance
			// fare of 20 becomes 600.
			if (orderType.equals(KEY_MONTH_TYPE))
				taxiAmount = String
						.valueOf(AppUtil.calculateDistanceFare(routeDistance) * 30);
			else
				taxiAmount = String.valueOf(AppUtil
						.calculateDistanceFare(routeDistance));
			// The bus kind has no chosen departure time, so it prices with the current peak type;
			// the other kinds take the peak type from the parsed departure time.
			if(orderType.equals(KEY_BUS_TYPE)){
				amount = AppUtil.calculateFare(AppUtil.getCurrentPeakType(),
						 "", getRequestType(), 1, 0,
						routeDistance, 1);
				priceText.setText("￥" + amount);
				distanceText.setText("全程约"+ StringUtils.formatTwoDecimals(routeDistance)+ "km"
						+ " 打车约￥" + taxiAmount);
				priceCalculated = true;
			}else{
				// The pattern must match what the time picker writes into the departure field; a
				// text that does not parse goes to the ParseException branch.
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm");
				try {
					Date depTime = sdf.parse(departureTimeText
							.getText().toString());
					// 计算价格
					if (depTime != null) {
						amount = AppUtil.calculateFare(AppUtil
								.getPeakType(depTime), "",
								getRequestType(), 1, 0,
								routeDistance, 1);
						priceText.setText("￥" + amount);
						distanceText.setText("全程约"+ StringUtils.formatTwoDecimals(routeDistance) + "km"
								+ " 打车约￥" + taxiAmount);
						priceCalculated = true;
					}
				} catch (ParseException e) {
					// A failed parse leaves amount at its earlier value but clears
					// priceCalculated, so the order button still refuses to submit.
					ViewUtils.showToast("日期计算错误,请重试");
					priceCalculated = false;
					e.printStackTrace();
				}
			}
		}else{
			// Also reached when routeDistance is still -1 because no route has been planned yet.
			ViewUtils.showToast("路径规划计算错误,请重试");
			priceCalculated = false;
		}
	} 
	
	
	/**
	 * 生成拼车费用确认的提示文字
	 * @param start 起始段普通字体
	 * @param color 高亮字体
	 * @param suffix 后段普通字体（未使用）
	 */
	private SpannableStringBuilder buildHighlightedText(String start,
			String color, String suffix) {
		// The result is passed straight to setText, so the highlight span carries through to the
		// dialog.
		SpannableStringBuilder builder = new SpannableStringBuilder();
		appendHighlighted(builder, start, color, suffix);
		return builder;
	}

	private void appendHighlighted(SpannableStringBuilder builder,
			String prefix, String phoneNum, String suffix) {
		builder.append(prefix);
		// Records where the highlighted run begins, so the span covers only phoneNum and not the
		// prefix.
		int start = builder.length();
		TextAppearanceSpan span = new TextAppearanceSpan(this,
				R.style.highlight_blue_style);
		builder.append(phoneNum);
		// SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended later from inheriting the highlight.
		builder.setSpan(span, start, builder.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	private boolean validateInput() {
		// The bus kind needs start, end and station; other kinds need start, end and departure
		// time, then per-kind time rules, and finally the city rules after the if/else.
		if (orderType.equals(KEY_BUS_TYPE)) {
			if (startPlaceText.getText().toString().equals("")
					|| endPlaceText.getText().toString().equals("")
					|| busStationText.getText().equals("")) {
				ViewUtils.showToast(this.getResources().getString(
						R.string.place_hint));
				return false;
			}
		} else {
			if (startPlaceText.getText().toString().equals("")
					|| endPlaceText.getText().toString().equals("")
					|| departureTimeText.getText().equals("")) {
				ViewUtils.showToast(this.getResources().getString(
						R.string.place_hint));
				return false;
			} else {
				if (orderType.equals(KEY_ORDER_TYPE)
						|| orderType.equals(KEY_TOLL_TYPE)) { // 指定上下位置和长途路线
					// Specific-location and toll orders must depart at least 1800 seconds from
					// now. A time 20 minutes ahead gives 1200, which is below 1800, so it is
					// rejected. The ":00" adds the seconds field that the picker's
					// minute-precision text lacks.
					if (TimeUtils.parseToSeconds(departureTimeText.getText()
							.toString()
							+ ":00")
							- (TimeUtils.getCurrentMillis() / 1000) < 30 * 60) {
						ViewUtils.showToast("出发时间必须距离现在30分钟及以上");
						return false;
					}
				}
				// This check applies to every non-bus kind, including monthly, which skips the
				// 30-minute rule.
				long departureTime = TimeUtils
						.parseToSeconds(departureTimeText.getText()
								.toString() + ":00");
				if (departureTime <= (TimeUtils.getCurrentMillis() / 1000)) {
					ViewUtils.showToast("出发时间不能早于当前时间,重新设置吧");
					return false;
				}
				// 竞价信息
				if(getBizType() == 8){  // 竞价订单
					// For bizType 8 the cutoff time is mandatory and must fall strictly between
					// now and the departure time.
					if (bidEndTimeText.getText().toString().equals("")) {
						ViewUtils.showToast("截止时间不能为空哦");
						return false;
					}
					long bidEndTime = TimeUtils.parseToSeconds(bidEndTimeText
							.getText().toString() + ":00");
					if (bidEndTime <= (TimeUtils.getCurrentMillis() / 1000)) {
						ViewUtils.showToast("截止时间不能早于当前时间,重新设置吧");
						return false;
					}else if(bidEndTime >= departureTime){
						ViewUtils.showToast("截止时间不能晚于出发时间,重新设置吧");
						return false;
					}
					// Reaching here requires a non-empty end-place text, which onActivityResult
					// sets only together with a non-null toLocation.
					if(fromLocation.getCity().equals(toLocation.getCity())){
						ViewUtils.showToast("长途路线起始地点不能为同一城市");
						return false;
					}
				}else if(getBizType() == 4){  // 返程时间可选
					// For bizType 4 the return time is optional; when given, it must be later than
					// both now and the departure time.
					if(!bidEndTimeText.getText().toString().isEmpty()){
						long bidEndTime = TimeUtils.parseToSeconds(bidEndTimeText
								.getText().toString() + ":00");
						if (bidEndTime <= (TimeUtils.getCurrentMillis() / 1000)) {
							ViewUtils.showToast("返程时间不能早于当前时间,重新设置吧");
							return false;
						}else if(bidEndTime <= departureTime){
							ViewUtils.showToast("返程时间不能早于出发时间,重新设置吧");
							return false;
						}
					}
					if(fromLocation.getCity().equals(toLocation.getCity())){
						ViewUtils.showToast("长途路线起始地点不能为同一城市");
						return false;
					}
				}
			}
		}
		// bizType 1 compares the two city labels, which the bus layout makes unclickable. Every
		// other checked bizType compares the cities stored in the LocationDto objects.
		if (getBizType() == 1) { // 必须在同一城市
			if (!startCityText.getText().toString()
					.equals(endCityText.getText().toString())) {
				ViewUtils.showToast("闪约订单起始地点必须在同一城市内");
				return false;
			}
		} else if (getBizType() == 2 || getBizType() == 5
				|| getBizType() == 6 || getBizType() == 7) { // 预约订单必须在同一城市内
			// bizTypes 2, 5, 6, 7 and 3 require one city. bizTypes 4 and 8 were already required
			// to differ above.
			if (!fromLocation.getCity().equals(toLocation.getCity())) {
				ViewUtils.showToast("预约订单起始地点必须在同一城市内");
				return false;
			}
		} else if (getBizType() == 3) { // 包月路线在同一城市内
			
			if (!fromLocation.getCity().equals(toLocation.getCity())) {
				ViewUtils.showToast("包月订单起始地点必须在同一城市内");
				return false;
			}
			
		} 
		return true;
	}

	@Override
	public void onNetworkChanged(boolean isActive) {
		// Regaining a connection restarts location updates; losing it does nothing here.
		if(isActive)
			AppContext.getInstance().startLocating(); // 主动定位
	}

	/**
	 * Failed requests are ignored, so the screen stays as it was and the user can try to submit
	 * again.
	 */
	@Override
	public void onRequestError(int requestId, VolleyError volleyError) {

	}

	@Override
	public void onRequestSuccess(int requestId, Object object) {
		// Only the order-submit reply is handled, and only a ret of "1" counts as success; any
		// other value leaves the screen open without feedback.
		switch (requestId) {
		case ORDER_SUBMIT_CODE:
			if (object instanceof ResponseOrderInfoDto) {
				ResponseOrderInfoDto orderRet = (ResponseOrderInfoDto) object;
				// The local copy is saved before the screen changes, so it exists even though this
				// activity finishes right after.
				if (orderRet.getRet().equals("1")) { // 订单成功发出后
					submitOrder(orderRet);
					Intent intent = new Intent(this,
							SearchCarOwnersActivity.class);
					// Passes along the send count that the server reports for the new order.
					intent.putExtra("carowner_num",
							orderRet.getSend_Info().getSendcarorder());
					this.startActivity(intent);
					this.finish();
				}
			}
			break;
		}
	}

	private void submitOrder(ResponseOrderInfoDto orderRet) {
		// Sends refresh type 3 with an empty payload before the order is built and saved.
		RefreshViewBroadcaster.sendRefreshBroadcast(this, 3, "");
		OrderInfo retOrderInfo = orderRet.getOrder_info(); // 返回的订单信息

		OrderInfo orderInfo = new OrderInfo();
		// 起点和终点设置
		orderInfo.setCreatetime(retOrderInfo.getCreatetime());
		// Mixes sources: the creation time and order id come from the server reply, while places,
		// coordinates and prices come from this screen's state.
		orderInfo.setLocation_from(startPlaceText.getText().toString());
		orderInfo.setLocation_to(endPlaceText.getText().toString());
		orderInfo.setFrom_lat(String.valueOf(fromLocation.getLatitude()));
		orderInfo.setFrom_lng(String.valueOf(fromLocation.getLongitude()));
		orderInfo.setTo_lat(String.valueOf(toLocation.getLatitude()));
		orderInfo.setTo_lng(String.valueOf(toLocation.getLongitude()));
		// The server amount is only logged; the order keeps the locally calculated amount, both as
		// amount and as currentamount.
		Logger.debug("amount:---->" + retOrderInfo.getAmount());
		orderInfo.setAmount(amount);
		orderInfo.setBiztypeid(this.getBizType());
		
		// Go time always ends in seconds. The bus kind uses the current time and its group sign;
		// other kinds use the picked departure time plus ":00" and empty tag fields.
		String goTime = "";
		// 去程时间设置
		if (orderType.equals(KEY_BUS_TYPE)) { // vip公交结伴
			goTime = TimeUtils.getFullDateTime(this);
			orderInfo.setGroupsign(groupSign);
			orderInfo.setOtag(busStationText.getText().toString());
		} else {
			goTime = departureTimeText.getText().toString() + ":00";
			orderInfo.setGroupsign("");  // 普通订单
			orderInfo.setOtag("");
		}
				
		// Only bizType 8 is marked as a bid, with the cutoff time from the second time row; all
		// others store "0" and an empty cutoff.
		if(getBizType() == 8){  //竞价特殊处理
			orderInfo.setIsbid("1");
			String cutoffTime = bidEndTimeText.getText().toString() + ":00";
			orderInfo.setBidendtime(cutoffTime );
		}else{
			orderInfo.setIsbid("0");
			orderInfo.setBidendtime("");
		}
		orderInfo.setGo_time(goTime);
		// 乘客人数，打车金额，留言，支付状态
		orderInfo.setPassenger_num("1");
		// taxiAmount stays null if calculatePrice never reached a positive distance.
		orderInfo.setTaxiamount(taxiAmount);
		orderInfo.setContent("" + content);
		orderInfo.setPaystatus("0");
		orderInfo.setRemind_state("3");

		// ID等信息
		orderInfo.setOrderid(retOrderInfo.getOrderid());
		orderInfo.setAid(AppPrefs.getUserId(this));
		orderInfo.setCurrentamount(amount);
		orderInfo.setIsbig("0");

		// Persists the assembled order through the shared DAO instance.
		OrderDao.getInstance().saveOrderInfo(this, orderInfo);
	}

	@Override
	public void onComplete() {
		// A completed picker or task re-runs the route check, which returns early if a required
		// field is still empty.
		scheduleRouteCheck();
	}

	/**
	 * Holds at most one live search; planDrivingRoute destroys the previous one before creating
	 * the next, and onDestroy releases the last.
	 */
	private RoutePlanSearch routeSearch;

	public void planDrivingRoute(LatLng startLatlng, LatLng endLatlng) {
		Logger.debug("开始:---->" + startLatlng.latitude + ";" + startLatlng.longitude 
				+ "" + ";结束:---->" + endLatlng.latitude + ";" + endLatlng.longitude);
		if (routeSearch != null)
			routeSearch.destroy();
		// The local alias and the field refer to the same new instance, so onDestroy can release
		// what this call starts.
		RoutePlanSearch search = routeSearch = RoutePlanSearch.newInstance();
		// The plan result is delivered asynchronously to the listener, which is built with this
		// activity.
		search.setOnGetRoutePlanResultListener(new RoutePlanResultListener(
				SelectAddressActivity.this));
		PlanNode fromNode = PlanNode.withLocation(startLatlng);
		PlanNode toNode = PlanNode.withLocation(endLatlng);
		Logger.debug("开始规划路线");
		// Plans a driving route between the two coordinates only; the city labels are not part of
		// the request.
		search.drivingSearch(new DrivingRoutePlanOption().from(fromNode) // from
				.to(toNode));
	}

	public void createBusGroup() {
		// The task runs only when the data helper reports a connection; otherwise no group is
		// created and groupSign stays null.
		if(AppContext.getInstance().getDataHelper().isConnected()){
			new SendVoipMessageTask(this).execute();
		}
	}

	@Override
	public void onGroupCreated(String groupId) {
		// Stored for submitOrder, which writes it into the order only for the bus kind.
		this.groupSign = groupId;
	}
}
