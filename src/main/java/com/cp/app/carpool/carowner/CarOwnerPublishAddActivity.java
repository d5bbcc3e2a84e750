/*
 * Lets a car owner publish a new trip route of one of three kinds (short, monthly or long-haul),
 * chosen by the title extra read at start. That title sets tripType, the colours, and which price
 * and return-time rows are shown. Address and city pickers report back through onActivityResult,
 * which copies the chosen place into the current kind's DTO and into the shared tripInfo, then
 * calls tryPlanRoute. tryPlanRoute posts a route-plan task once start, end and departure are all
 * filled. calculateFare turns distanceKm and the departure time into a suggested price and sets
 * fareCalculated. The publish button runs the validations, serialises tripInfo with Gson and sends
 * it through requestGet; on success the route is cached and RESULT_OK is returned to the caller.
 */
package com.cp.app.carpool.carowner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.cp.app.AppConfig;
import com.cp.app.R;
import com.cp.app.base.BaseActivity;
import com.cp.app.cache.PublishTripRouteCache;
import com.cp.app.callback.CompleteCallback;
import com.cp.app.carpool.passenger.SearchAddressActivity;
import com.cp.app.dto.LocationDto;
import com.cp.app.dto.RequestAppInfoDto;
import com.cp.app.dto.carowner.PublishTripRouteDto;
import com.cp.app.dto.carowner.RequestCarOwnerParamsDto;
import com.cp.app.dto.carowner.ResponseRouteInfoDto;
import com.cp.app.util.AppInfoProvider;
import com.cp.app.util.AppPrefs;
import com.cp.app.util.AppUtil;
import com.cp.app.util.DialogHelper;
import com.cp.app.util.StringUtils;
import com.cp.app.util.TimeUtils;
import com.cp.app.util.ViewUtils;
import com.cp.app.widget.activity.CityViewActivity;
import com.cp.app.widget.view.abwheel.AbWheelDialogs;
import com.google.gson.Gson;

import log.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 车主新增发布路线信息界面
 * 
 */
public class CarOwnerPublishAddActivity extends BaseActivity implements OnClickListener,
		OnTouchListener, CompleteCallback {
	
	
	private static String TAG = "CarOwnerPublishAddActivity";
	private LinearLayout backLayout;
	
	
	private LinearLayout publishLayout;
	
	private RelativeLayout priceLayout;
	private TextView titleText;
	private TextView saveText;
	
	private LinearLayout startAddressLayout;
	private TextView startCityText2;
	private TextView toText;
	
	private LinearLayout endAddressLayout;
	private TextView startCityText;
	
	private TextView endCityText;
	
	private LinearLayout departureTimeLayout;
	
	private LinearLayout returnTimeLayout;
	
	private LinearLayout passengerLayout;
	
	private TextView departureText;
	private TextView backTimeText;
	private View divider;
	
	private TextView passengerText;
	
	private RelativeLayout headerLayout;
	private TextView typeLabel;
	private TextView taxiFareText;
	
	private ImageView decreaseButton;

	
	
	/**
	 * Trip kind: 1 for short, 2 for monthly, 3 for long-haul, set by initData from the title. It
	 * stays 0 if the title matches none of them, and then every switch on it does nothing.
	 */
	private int tripType;
	
	
	/**
	 * Only the DTO for the current tripType is created in initData and the other two stay null, so
	 * code that switches on tripType must touch only that one.
	 */
	private PublishTripRouteDto shortTrip;
	
	private PublishTripRouteDto monthlyTrip;
	
	private PublishTripRouteDto longTrip;
	
	TextView priceText;
	
	private RequestAppInfoDto appInfo;
	

	private RequestCarOwnerParamsDto carOwnerParams;
	/**
	 * The object that is actually sent. Addresses, times and price land here whatever the kind,
	 * and after a successful publish it is stored in PublishTripRouteCache.
	 */
	private PublishTripRouteDto tripInfo = new PublishTripRouteDto();
	
	private CarOwnerPublishAddPollThread repeatThread;
	/**
	 * Fare string from AppUtil.calculateFare. It stays "0" until calculateFare succeeds and is
	 * sent as taxiamount.
	 */
	private String taxiFare = "0";
	private List<String> passengerNumbers;
	
	private static final int REQUEST_PUBLISH = 1;
	private static final String TRIP_ADD_PATH = "carpool/driver/tripadd";
	private String title;
	
	private static final String MAP_PARAM_KEY = "tripadd_map";
	
	private RoutePlanSearch routeSearch;
	
	private double fromLat;
	private double fromLng;
	private double toLat;
	private double toLng;
	
	LocationDto fromLocation;
	LocationDto toLocation;
	
	private TextView totalFareText;
	

	
	private TextView fareHintText;
	
	private ImageView addButton;
	
	
	/**
	 * Publishing is refused while this is false. calculateFare sets it true only for a non-zero
	 * fare that contains a decimal point, and sets it false on a distance or date failure.
	 */
	boolean fareCalculated = false;
	
	/**
	 * Driving distance in kilometres. -1 means no route yet, and calculateFare rejects any value
	 * that is not above zero.
	 */
	double distanceKm = -1;
	/**
	 * Written by onTouch and handleRepeatTouch while a passenger button is pressed.
	 */
	boolean repeating = true;
	boolean decreasing = false;
	
	Handler countHandler = new CarOwnerPublishAddCountHandler(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: the layout must be set before views are looked up, and views must exist
		// before initData writes to them.
		super.onCreate(savedInstanceState);
		isLoadingEnabled();
		initViews();
		initData();
	}
	
	

	/**
	 * Must run before initViews, because findViewById needs the inflated layout.
	 */
	private void isLoadingEnabled() {
		setContentView(R.layout.activity_carowner_publish_add);
	}
	
	
	private void initViews() {
		
		
		fareHintText = (TextView) findViewById(R.id.fare_hint_text);
		totalFareText = (TextView) findViewById(R.id.total_fare);
		taxiFareText = (TextView) findViewById(R.id.taxifare_text);
		headerLayout = (RelativeLayout) findViewById(R.id.header);
		typeLabel = (TextView) findViewById(R.id.tv_type_label);
		
		priceText = (TextView) findViewById(R.id.price_text);
		priceLayout = (RelativeLayout) findViewById(R.id.price_layout);
		typeLabel = (TextView) findViewById(R.id.tv_type_label);
		
		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		
		publishLayout = (LinearLayout) findViewById(R.id.publish_layout);
		
		titleText = (TextView) findViewById(R.id.title_text);
		saveText = (TextView)findViewById(R.id.save_route_text);
		
		startCityText2 = (TextView) findViewById(R.id.start_address_text);
		toText = (TextView) findViewById(R.id.to_text);
		startCityText = (TextView) findViewById(R.id.start_city_text);
		endCityText = (TextView) findViewById(R.id.end_city_text);
		startAddressLayout = (LinearLayout) findViewById(R.id.start_address_layout);
		endAddressLayout = (LinearLayout) findViewById(R.id.end_address_layout);
		departureTimeLayout = (LinearLayout) findViewById(R.id.leave_time_layout);
		returnTimeLayout = (LinearLayout) findViewById(R.id.leave_time_layout2);
		passengerLayout = (LinearLayout) findViewById(R.id.passenger_layout);

		departureText = (TextView) findViewById(R.id.leave_time);
		backTimeText = (TextView) findViewById(R.id.leave_time2);
		divider = findViewById(R.id.divider);
		passengerText = (TextView) findViewById(R.id.passenger_text);
		decreaseButton = (ImageView) findViewById(R.id.decrease_passenger_btn);
		addButton = (ImageView) findViewById(R.id.add_passenger_btn);

		
		// Both city labels start at the user's current city. They are passed to the address search
		// as its city, and city-picker results (codes 3 and 4) replace them.
		startCityText.setText(AppPrefs.getCurUserCity(this));
		endCityText.setText(AppPrefs.getCurUserCity(this));
		backLayout.setOnClickListener(this);
		publishLayout.setOnClickListener(this);
		startAddressLayout.setOnClickListener(this);
		endAddressLayout.setOnClickListener(this);
		departureTimeLayout.setOnClickListener(this);
		returnTimeLayout.setOnClickListener(this);
		passengerLayout.setOnClickListener(this);
		startCityText.setOnClickListener(this);
		endCityText.setOnClickListener(this);
		
		// Touch listeners rather than click listeners, so that ACTION_DOWN and ACTION_UP reach
		// handleRepeatTouch separately.
		decreaseButton.setOnTouchListener(this);
		addButton.setOnTouchListener(this);
	}
	
	
	private void initData() {
		// Return time is hidden by default and shown only for the long-haul kind. The short kind
		// shows the divider and hides the price row and the fare hint.
		returnTimeLayout.setVisibility(View.GONE);
		publishLayout.setVisibility(View.VISIBLE);
		// A title extra is required: getExtras() and the title are used without null checks, and
		// the title picks the kind by comparison with string resources.
		title = getIntent().getExtras().getString("title");
		titleText.setText(title);
		saveText.setText("保存");
		passengerNumbers = new ArrayList<String>();
		// Fills the wheel-picker choices with the seven entries "1" through "7".
		for (int i = 1; i < 8; i++) {
			passengerNumbers.add(i + "");
			if (i > 7) {
				passengerNumbers.add("7以上");
			}
		}

		
		

		// The title is matched against three resource strings. An unmatched title leaves tripType
		// at 0 and all three DTOs null.
		if (title.equals(getResources().getString(
				R.string.travel_mode_day_single_trip))) {
			headerLayout.setBackgroundResource(R.color.blue_default);
			shortTrip = null;
			shortTrip = new PublishTripRouteDto();
			tripType = 1;
			
			
			divider.setVisibility(View.VISIBLE);
			priceLayout.setVisibility(View.GONE);
			fareHintText.setVisibility(View.GONE);

		} else if (title.equals(getResources().getString(
				R.string.travel_mode_monthly_trip))) {
			headerLayout.setBackgroundResource(R.color.light_red_default);
			priceText.setTextColor(getResources().getColor(
					R.color.light_red_default));

			monthlyTrip = null;
			monthlyTrip = new PublishTripRouteDto();
			tripType = 2;
			typeLabel.setText(R.string.hint_monthly_price);
			
			divider.setVisibility(View.GONE);
			priceLayout.setVisibility(View.VISIBLE);
			fareHintText.setVisibility(View.VISIBLE);
			
			decreaseButton.setBackgroundResource(R.drawable.requirement_know_question_mark_red_img);
			addButton.setBackgroundResource(R.drawable.ic_help_red);
			

		} else if (title.equals(getResources().getString(
				R.string.travel_mode_redeploy_trip))) {
			returnTimeLayout.setVisibility(View.VISIBLE);
			headerLayout.setBackgroundResource(R.color.lite_green_default);
			priceText.setTextColor(getResources().getColor(
					R.color.lite_green_default));

			longTrip = null;
			longTrip = new PublishTripRouteDto();
			tripType = 3;
			typeLabel.setText(R.string.hint_longhaul_price);
			
			divider.setVisibility(View.GONE);
			priceLayout.setVisibility(View.VISIBLE);
			fareHintText.setVisibility(View.VISIBLE);
			
			decreaseButton.setBackgroundResource(R.drawable.requirement_know_question_mark_green_img);
			addButton.setBackgroundResource(R.drawable.ic_help_orange);
		}
	}


	/**
	 * Appends ":00" to the picker text so it parses as a full time in seconds, then compares it
	 * with the current epoch second. A departure equal to now is rejected: for example, 1000 s
	 * against 1000 s fails.
	 */
	private boolean isDepartureValid() {
		boolean flag = false;
		long departureTime = TimeUtils
				.parseToSeconds(departureText.getText()
						.toString() + ":00");
		long currTime = TimeUtils
				.getCurrentMillis() / 1000;
		if (departureTime <= currTime) {
			ViewUtils.showToast("请准确设置出发时间,重新设置吧");
			return false;
		}
		flag = true;
		return flag;
	}
	
	/**
	 * The return time must be strictly later than both the departure and now; otherwise a toast is
	 * shown and false is returned.
	 */
	private boolean isBackTimeValid() {
		boolean flag = true;

		long backTime = TimeUtils
				.parseToSeconds(backTimeText.getText()
						.toString() + ":00");

		if ((backTime > TimeUtils
				.parseToSeconds(departureText
						.getText().toString() + ":00"))
				&& backTime > TimeUtils
						.getCurrentMillis() / 1000) {
			flag = true;
		} else {
			ViewUtils.showToast("请准确设置截止时间,重新设置吧");
			return false;
		}
		return flag;

	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_layout:
			finish();
			break;
		// Checks run in this order: required texts, departure in the future, the optional return
		// time, a non-zero price, the fare computed, then the city rule for the kind. The first
		// failure shows a toast and stops.
		case R.id.publish_layout:
			//判断司机已选择的出发地点和终点
				if (toText.getText().equals("")
						|| startCityText2.getText()
								.equals("")
						|| departureText.getText()
								.equals("")
						|| passengerText.getText()
								.equals("")) {
					// 提示补充行程数据
					ViewUtils.showToast(getResources().getString(
							R.string.tip_supply_datas));
				} else {
					if (isDepartureValid()) {
						if (!backTimeText.getText()
								.equals("")) {
							//已设置返程时间时,判断截止时间是否晚于出发时间和当前时间
							if (isBackTimeValid()) {
								// An empty or zero price is rejected; for example, "0" and "0.0"
								// both parse to 0.
								if (priceText.getText()
										.toString()
										.trim().isEmpty()
										|| (Double.valueOf(priceText.getText()
												.toString()
												.trim()) == 0)) {
									ViewUtils.showToast("请输入价格");
									return;
								} else {
									if(fareCalculated == false) {
										ViewUtils.showToast("快行拼车价格计算失败,请重新规划路线 ");
										return;
									}
									// Long-haul needs different start and end cities, while the
									// two local kinds need the same city. The check reads the city
									// of each picked LocationDto.
									if(title.equals(getResources().getString(R.string.travel_mode_redeploy_trip))){
										if(fromLocation.getCity().equals(toLocation.getCity())){
											ViewUtils.showToast("长途路线起始地点不能为同一城市");
											return;
										}
									}
									else if(title.equals(getResources().getString(R.string.travel_mode_day_single_trip))){
										if(!fromLocation.getCity().equals(toLocation.getCity())){
											ViewUtils.showToast("短途路线起始地点必须为同一城市");
											return;
										}
									}
									else if(title.equals(getResources().getString(R.string.travel_mode_monthly_trip))){
										if(!fromLocation.getCity().equals(toLocation.getCity())){
											ViewUtils.showToast("包月路线起始地点必须为同一城市");
											return;
										}
									}
									
								
									// buildRequestParams fills tripInfo at this moment, so the
									// form values at tap time are what gets sent.
									requestGet(REQUEST_PUBLISH,
											TRIP_ADD_PATH,
											buildRequestParams(),
											ResponseRouteInfoDto.class);
								}
							}
						} else {
							// Same price, fare and city checks as above, for the case where no
							// return time was set.
							if (priceText.getText().toString()
									.trim().isEmpty()
									|| (Double.valueOf(priceText.getText()
											.toString()
											.trim()) == 0)) {
								ViewUtils.showToast("请输入价格");
								return;
							} else {
								if(fareCalculated == false) {
									ViewUtils.showToast("快行拼车价格计算失败,请重新规划路线 ");
									return;
								}
								
								if(title.equals(getResources().getString(R.string.travel_mode_redeploy_trip))){
									if(fromLocation.getCity().equals(toLocation.getCity())){
										ViewUtils.showToast("长途路线起始地点不能为同一城市");
										return;
									}
								}
								else if(title.equals(getResources().getString(R.string.travel_mode_day_single_trip))){
									if(!fromLocation.getCity().equals(toLocation.getCity())){
										ViewUtils.showToast("短途路线起始地点必须为同一城市");
										return;
									}
								}
								else if(title.equals(getResources().getString(R.string.travel_mode_monthly_trip))){
									if(!fromLocation.getCity().equals(toLocation.getCity())){
										ViewUtils.showToast("包月路线起始地点必须为同一城市");
										return;
									}
								}
								
								requestGet(REQUEST_PUBLISH,
										TRIP_ADD_PATH,
										buildRequestParams(),
										ResponseRouteInfoDto.class);
							}
						}
					}
				}
			break;
		case R.id.start_address_layout:
			// Request code 1 marks the start address. The type key and the start city text tell
			// the search screen which end of the trip and which city to search.
			Intent intent = new Intent(this, SearchAddressActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString(AppConfig.SEARCH_ADDRESS_TYPE_KEY, "_start");
			bundle.putString(AppConfig.SEARCH_ADDRESS_KEY, 
					startCityText.getText().toString());
			intent.putExtras(bundle);
			startActivityForResult(intent, 1);
			break;
		case R.id.start_city_text:
			// Codes 3 and 4 return plain city names that only change the labels. They leave
			// coordinates unchanged and do not start route planning.
			Intent i = new Intent(this, CityViewActivity.class);
			startActivityForResult(i, 3);
			break;
		case R.id.end_address_layout:
			Intent intent2 = new Intent(this, SearchAddressActivity.class);
			Bundle bundle2 = new Bundle();
			bundle2.putString(AppConfig.SEARCH_ADDRESS_TYPE_KEY, "_end");
			bundle2.putString(AppConfig.SEARCH_ADDRESS_KEY, endCityText.getText().toString());
			intent2.putExtras(bundle2);
			startActivityForResult(intent2, 2);
			break;
		case R.id.end_city_text:
			Intent i4 = new Intent(this, CityViewActivity.class);
			startActivityForResult(i4, 4);
			break;
		case R.id.leave_time_layout:
			// The picker writes into departureText. The activity, which is a CompleteCallback, is
			// passed in, so onComplete can retry route planning after a pick.
			AbWheelDialogs.showTimePicker(getLayoutInflater(), departureText, this, false, true);
			break;
		case R.id.leave_time_layout2:
			AbWheelDialogs.showTimePicker(getLayoutInflater(), backTimeText, this, false, false);
			break;
		case R.id.passenger_layout:
			// The chosen entry from passengerNumbers is written into passengerText, which the
			// publish check requires to be non-empty.
			DialogHelper.showWheelPickerDialog(this, passengerText, passengerNumbers);
			break;
		}
	}
	
	/**
	 * Does nothing until the start address, destination and departure time are all set. The
	 * planning task is posted on the inherited handler with a 50 ms delay instead of running
	 * inline.
	 */
	private void tryPlanRoute() {
		
		if (!startCityText2.getText().toString().isEmpty()
				&& !toText.getText().toString().isEmpty() && !departureText.getText().toString().isEmpty()) {
			
			handler.postDelayed(new CarOwnerPublishAddRoutePlanRunnable(this),
					50);
		}
	}
	
	@Override
	public void onComplete() {
		tryPlanRoute();

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

		super.onActivityResult(requestCode, resultCode, intent);
		
		// A picker that returns without data delivers a null intent, which is ignored here.
		if(intent == null) {
			return;
		}
		
		switch (resultCode) {
		case Activity.RESULT_OK:
			if (requestCode == 1) {
				//初始化起始点
				fromLocation = (LocationDto) intent.getExtras().get(AppConfig.SEARCH_ADDRESS_KEY);
				if(null != fromLocation) {
					startCityText2.setText(fromLocation.getName());
					
					
					// If initData matched no kind, no DTO exists, and this break leaves the outer
					// switch before tripInfo and the coordinates are updated.
					if (null == shortTrip
							&& null == monthlyTrip
							&& null == longTrip) {
						break;
					}
					switch (tripType) {
					case 1:
						shortTrip.setLocation_from(fromLocation.getName());
						shortTrip.setFrom_lat(fromLocation.getLatitude());
						shortTrip.setFrom_lng(fromLocation.getLongitude());
						break;
					case 2:
						monthlyTrip.setLocation_from(fromLocation.getName());
						monthlyTrip.setFrom_lat(fromLocation.getLatitude());
						monthlyTrip.setFrom_lng(fromLocation.getLongitude());
						break;
					case 3:
						longTrip.setLocation_from(fromLocation.getName());
						longTrip.setFrom_lat(fromLocation.getLatitude());
						longTrip.setFrom_lng(fromLocation.getLongitude());
						break;
					}
					
					// tripInfo is updated too, because it, not the per-kind DTO, is what
					// buildRequestParams sends.
					tripInfo.setLocation_from(fromLocation.getName());
					tripInfo.setFrom_lat(fromLocation.getLatitude());
					tripInfo.setFrom_lng(fromLocation.getLongitude());
					
					// Coordinates arrive as strings; Double.parseDouble throws
					// NumberFormatException on text that is not a number.
					fromLat = Double.parseDouble(fromLocation.getLatitude());
					fromLng = Double.parseDouble(fromLocation.getLongitude());
					
					tryPlanRoute();
					
				}
			} else if (requestCode == 2) {
				
				//初始化目的地
				toLocation = (LocationDto) intent.getExtras().get(AppConfig.SEARCH_ADDRESS_KEY);
				if(null != toLocation) {
					toText.setText(toLocation.getName());
					
					if (null == shortTrip
							&& null == monthlyTrip
							&& null == longTrip) {
						break;
					}
					switch (tripType) {
					case 1:
						shortTrip.setLocation_to(toLocation.getName());
						shortTrip.setTo_lat(toLocation.getLatitude());
						shortTrip.setTo_lng(toLocation.getLongitude());
						break;
					case 2:
						monthlyTrip.setLocation_to(toLocation.getName());
						monthlyTrip.setTo_lat(toLocation.getLatitude());
						monthlyTrip.setTo_lng(toLocation.getLongitude());
						break;
					case 3:
						longTrip.setLocation_to(toLocation.getName());
						longTrip.setTo_lat(toLocation.getLatitude());
						longTrip.setTo_lng(toLocation.getLongitude());
						break;
					}
					
					// Mirrors the start-address branch for the destination, including the early
					// exit when no kind matched.
					tripInfo.setLocation_to(toLocation.getName());
					tripInfo.setTo_lat(toLocation.getLatitude());
					tripInfo.setTo_lng(toLocation.getLongitude());
					
					toLat = Double.parseDouble(toLocation.getLatitude());
					toLng = Double.parseDouble(toLocation.getLongitude());
					
					tryPlanRoute();
				}
				
				
			} else if(requestCode == 3) {
				if(intent == null) {
					break;
				}
				startCityText.setText(intent.getStringExtra(AppConfig.SEARCH_CITY_KEY));
			} else if(requestCode == 4) {
				if(intent == null) {
					break;
				}
				endCityText.setText(intent.getStringExtra(AppConfig.SEARCH_CITY_KEY));
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		// Releases the search created by planDrivingRoute before the activity is torn down.
		if (routeSearch != null) {
			routeSearch.destroy();
			routeSearch = null;
		}
		super.onDestroy();
	}
	
	
	/**
	 * Each call destroys the previous RoutePlanSearch and creates a new one. The driving result
	 * arrives later, on the listener, not as a return value.
	 */
	public void planDrivingRoute(LatLng from,LatLng to) {
		if (routeSearch != null) {
			routeSearch.destroy();
		}
		RoutePlanSearch search = RoutePlanSearch.newInstance();
		routeSearch = search;
		search.setOnGetRoutePlanResultListener
		(new CarOwnerPublishAddRoutePlanListener(this));
		
		PlanNode stNode = PlanNode.withLocation(from);
		PlanNode enNode = PlanNode.withLocation(to);

		Logger.debug("开始规划路线");
		search.drivingSearch((new DrivingRoutePlanOption())
				.from(stNode)
				.to(enNode));
	}

	/**
	 * Needs distanceKm above zero and a departure text in yyyy-MM-dd HH:mm form. The peak type of
	 * that date, the kind code from getTripTypeCode and the distance go to AppUtil.calculateFare,
	 * and the distance fare is shown beside the total distance.
	 */
	final void calculateFare() {
		if (distanceKm > 0) {
			SimpleDateFormat dateFormatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm");
			try {
				Date date = dateFormatter.parse(
						departureText.getText().toString());
				if (date != null) {
					
					taxiFare = AppUtil.calculateFare(
							AppUtil.getPeakType(date), "", getTripTypeCode(),
							1, 0, Double.valueOf(distanceKm), 1);
					
					taxiFareText.setText(taxiFare);
					
					totalFareText.setText("全程约" + StringUtils.formatTwoDecimals(distanceKm) + "km 打车约￥" 
							+ AppUtil.calculateDistanceFare(Double.valueOf(distanceKm)));
					
					
					// The suggested price is the fare cut at the decimal point; for example,
					// "36.50" shows as 36. A fare of "0", or one without a point, leaves the price
					// text and fareCalculated unchanged.
					if(taxiFare.equals("0") || taxiFare.indexOf(".") == -1){
						
					} else {
						priceText.setText(taxiFare.substring(0,taxiFare.indexOf(".")));
						fareCalculated = true;
					}
					
				}
			} catch (ParseException e) {
				ViewUtils.showToast("日期计算错误,请重试");
				fareCalculated = false;
				e.printStackTrace();
			}
		} else {
			ViewUtils.showToast("路径规划计算错误,请重试");
			fareCalculated = false;
			return;
		}
	}
	
	/**
	 * Maps the title's literal text to 1, 2 or 3 and returns -1 for any other title. The result is
	 * passed to AppUtil.calculateFare as the trip type.
	 */
	private int getTripTypeCode() {
		int tripTypeCode = -1;
		
		if(title.equals("短途")) {
			tripTypeCode = 1;
		} else if(title.equals("包月")) {
			tripTypeCode = 2;
		} else if(title.equals("长途")) {
			tripTypeCode = 3;
		}
		
		return tripTypeCode;
	}
	/**
	 * Copies the passenger count and times into the current kind's DTO and into tripInfo, and sets
	 * biztypeid 2, 3 or 4 for kinds 1, 2 or 3. It returns early, leaving tripInfo's times unset,
	 * if no start address was picked or no kind matched.
	 */
	private void fillTripRequest(){
		if(fromLocation == null || !(fromLocation instanceof LocationDto)) {
			return;
		}
		if (null == shortTrip
				&& null == monthlyTrip
				&& null == longTrip) {
			return;
		}
		
		switch (tripType) {
			case 1:
				shortTrip.setPassenger_num(passengerText.getText().toString());
				shortTrip.setGo_time(departureText.getText()
						.toString() + ":00");
				
				shortTrip.setBiztypeid("2");
				tripInfo.setBiztypeid("2");
				break;
			case 2:
				monthlyTrip.setPassenger_num(passengerText.getText().toString());
				monthlyTrip.setGo_time(departureText.getText().toString()
						+ ":00");
				monthlyTrip.setBiztypeid("3");
				tripInfo.setBiztypeid("3");
				break;
			case 3:
				longTrip.setPassenger_num(passengerText.getText().toString());
				longTrip.setGo_time(departureText.getText().toString()
						+ ":00");
				// Only the long-haul DTO takes a return time, but tripInfo takes it for any kind
				// whenever the text is non-empty.
				if (!backTimeText.getText().equals("")) {
					longTrip.setBacktime(backTimeText.getText().toString()
							+ ":00");
					
				}
				longTrip.setBiztypeid("4");
				tripInfo.setBiztypeid("4");
				break;
			}
		
		tripInfo.setPassenger_num(passengerText.getText().toString());
		tripInfo.setGo_time(departureText.getText().toString()
				+ ":00");
		if (!backTimeText.getText().equals("")) {
			tripInfo.setBacktime(backTimeText.getText().toString() + ":00");
		}
	}
	
	/**
	 * appInfo and carOwnerParams are created on first use and reused on later calls. The whole
	 * request, with tripInfo inside, goes as one JSON string under the tripadd_map key.
	 */
	private Map<String, String> buildRequestParams() {
		fillTripRequest();
		Map<String, String> map = new HashMap<String, String>();
		if (null == appInfo) {
			appInfo = AppInfoProvider.getAppInfo();
		}
		if (null == carOwnerParams) {
			carOwnerParams = new RequestCarOwnerParamsDto();
		}

		carOwnerParams.setApp_info(appInfo);
		
		
		// The amount is the integer price text plus ".00", so 36 becomes "36.00". The distance is
		// sent as the raw double text, for example "12.5".
		tripInfo.setAmount(priceText.getText().toString().trim() + ".00");
		tripInfo.setTaxiamount(taxiFare);
		tripInfo.setDistance(distanceKm + "");
		carOwnerParams.setTrip_info(tripInfo);
		map.put(MAP_PARAM_KEY, (new Gson()).toJson(carOwnerParams));
		
		return map;
	}
	@Override
	public void onRequestError(int requestCode, VolleyError error) {
		// Only logs the error; the user sees no message when the request fails.
		Logger.debug("发布路线失败:---->" +error.getMessage());
	}
	
	
	@Override
	public void onRequestSuccess(int requestCode, Object data) {
		
		switch (requestCode) {
		case REQUEST_PUBLISH:
			// Success requires ret to equal "1". The new route id and the user id are then stored
			// on tripInfo, tripInfo is cached, and the caller gets RESULT_OK with the kind and the
			// route id.
			if (null != data && data instanceof ResponseRouteInfoDto) {
				ResponseRouteInfoDto result = (ResponseRouteInfoDto) data;
				
				AppPrefs.getUserId(this);
				if(result.getRet().equals("1")) {
					Intent intent = new Intent(this, CarownerPublishRouteActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("carowner_type", tripType);
					bundle.putString("myrouteid", result.getMyrouteid());
					
					intent.putExtras(bundle);
					
					tripInfo.setAid(AppPrefs.getUserId(this));
					tripInfo.setMyrouteid(result.getMyrouteid());
					
					PublishTripRouteCache.getInstance().saveRoute(this, tripInfo);
					
					
					
					
					Toast.makeText(this, "发布路线成功！", Toast.LENGTH_SHORT).show();
					setResult(Activity.RESULT_OK, intent);
					finish();
				} else {
					Toast.makeText(this, "发布路线失败！", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
		
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns true for every touch so the listener keeps the whole gesture; that is what lets
		// ACTION_UP arrive after ACTION_DOWN.
		switch(v.getId()) {
		case R.id.decrease_passenger_btn:
			decreasing = true;
			handleRepeatTouch("decrease", event.getAction());
			break;
		case R.id.add_passenger_btn:
			decreasing = false;
			handleRepeatTouch("add", event.getAction());
			break;
		}
		return true;
	}
	
	// Starts the repeat thread on press and clears the repeat flag on release.
	private void handleRepeatTouch(String type, int action) {
		// Each press creates a new thread, because a Thread that has already been started cannot
		// be started again.
		if(action == MotionEvent.ACTION_DOWN) {
			repeatThread= new CarOwnerPublishAddPollThread(CarOwnerPublishAddActivity.this);
			
			repeating = true;
			repeatThread.start();
		} else if(action == MotionEvent.ACTION_UP) {
			// Release and cancel only clear the shared repeating flag; the thread object stays
			// referenced until the next press replaces it.
			if(null != repeatThread) {
				repeating = false;
			}
		} else if(action == MotionEvent.ACTION_CANCEL) {
			if(null != repeatThread) {
				repeating = false;
			}
		}
	}
	
	
}
