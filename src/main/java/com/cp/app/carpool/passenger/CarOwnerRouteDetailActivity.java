/*
 * Shows a car owner's published route to a passenger and lets the passenger book it. onCreate
 * binds the views, reads the intent extras and sends a route-detail GET. Its success reply
 * replaces routeInfo with the server's route and fills the screen. The book button takes one of
 * two paths. If an orderid extra was given and that order is cached, it calls
 * NetRequestBuilder.sendNetRequest with the cached order and updates the cache. Otherwise it posts
 * a new order and, on success, saves and announces it the same way. The map buttons, both booking
 * paths and the parameter builders all read routeInfo, so they depend on the detail reply having
 * arrived.
 */
package com.cp.app.carpool.passenger;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cp.app.R;
import com.cp.app.base.BaseActivity;
import com.cp.app.cache.OrderDao;
import com.cp.app.cache.UserInfoDao;
import com.cp.app.dto.RequestAppInfoDto;
import com.cp.app.dto.passenger.OrderInfo;
import com.cp.app.dto.passenger.RequestOrderParamsDto;
import com.cp.app.dto.passenger.ResponseInviteOrderDto;
import com.cp.app.dto.passenger.ResponseOrderInfoDto;
import com.cp.app.dto.person.UserInfoDtoForNewDone;
import com.cp.app.net.NetRequestBuilder;
import com.cp.app.util.AppInfoProvider;
import com.cp.app.util.AppPrefs;
import com.cp.app.util.AppUtil;
import com.cp.app.util.RefreshViewBroadcaster;
import com.cp.app.util.TimeUtils;
import com.google.gson.Gson;
import com.synelix.sdk.ECChatManager.OnSendMessageListener;
import com.synelix.sdk.ECError;
import com.synelix.sdk.im.ECMessage;

import java.util.HashMap;
import java.util.Map;

/**  
 * 主要功能:车主发的行程详情
 */
public class CarOwnerRouteDetailActivity extends BaseActivity implements OnClickListener, OnSendMessageListener{

	private View backView;
	private TextView titleView;
	private TextView nicknameView,carModelView, carColorView, carPlateView, seatNumView, goTimeView, fromView, toView, passengerNumView,fareView,orderButton;
	private ImageView avatarImage;
	private RelativeLayout containerLayout;
	private TextView amountView;
	/**
	 * Set only from the "orderid" extra. When non-null, placeOrder reuses the cached order instead
	 * of creating a new one.
	 */
	private String orderId;
	
	/**接收信息*/
	private int bizTypeId;
	/**
	 * Both come from intent extras. myRouteId goes into every request and every saved order.
	 */
	private String passengerNum,myRouteId;
	
	
	/**
	 * One map kept for the activity's life. requestRouteDetail overwrites its two keys on each
	 * call before serialising it.
	 */
	private Map<String, Object> routeDetailParams;
	private RequestAppInfoDto appInfo;
	/**
	 * Until the detail reply arrives this holds a placeholder with only myrouteid set. Afterwards
	 * it is the server's route object, which can be null if the reply omits route_info.
	 */
	private OrderInfo routeInfo;
	private Gson gson12;

	/**行程详情*/
	private static final int  REQUEST_ROUTE_DETAIL = 1;
	/**一键接单*/
	private static final int REQUEST_ORDER_ADD = 2;
	private RequestOrderParamsDto orderRequest;
	/**
	 * orderInfo is an inner class, so it is created through the orderRequest instance (see
	 * requestAddOrder). Both objects are reused on later booking attempts.
	 */
	private RequestOrderParamsDto.orderInfo orderInfoRequest;
	
	/**URLS*/
	private String routeDetailUrl ="carpool/order/routedetail";
	//一键接单
	private String orderAddUrl = "carpool/order/orderadd";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ow_route_layout);
		// initViews must run first, because initData sets the title and the reply handlers write
		// into these views.
		initViews();
		initData();

	}
	
	private void initViews(){
		titleView = (TextView) findViewById(R.id.title_view);
		backView = findViewById(R.id.back_view);
		nicknameView = (TextView) findViewById(R.id.carowner_nickname_view);
		carModelView = (TextView) findViewById(R.id.car_model_view);
		carColorView = (TextView) findViewById(R.id.car_color_view);
		carPlateView = (TextView) findViewById(R.id.car_plate_view);
		seatNumView = (TextView) findViewById(R.id.seat_num_view);
		goTimeView = (TextView) findViewById(R.id.go_time_view);
		fromView = (TextView) findViewById(R.id.from_view);
		toView = (TextView) findViewById(R.id.to_view);
		passengerNumView = (TextView) findViewById(R.id.passenger_num_view);
		fareView = (TextView) findViewById(R.id.fare_view);
		avatarImage = (ImageView) findViewById(R.id.avatar_view);
		containerLayout = (RelativeLayout) findViewById(R.id.carowner_container_layout);
		orderButton = (TextView) findViewById(R.id.create_order_button);
		amountView = (TextView) findViewById(R.id.price_tv);
		
		backView.setOnClickListener(this);
		fromView.setOnClickListener(this);
		toView.setOnClickListener(this);
		orderButton.setOnClickListener(this);
	}
	
	private void initData() {
		titleView.setText(R.string.p_order_detail_title);
		if(routeDetailParams == null){
			routeDetailParams = new HashMap<String, Object>();
		}
		if(appInfo == null){
			appInfo = AppInfoProvider.getAppInfo();
		}
		if(gson12 == null){
			gson12 = new Gson();
		}		
		// With no extras, every id stays null and bizTypeId stays 0. The detail request is still
		// sent.
		Bundle extras = getIntent().getExtras();
		if(extras != null){
			orderId = extras.getString("orderid");
			passengerNum = extras.getString("passenger_num");
			// Bundle.getInt returns 0 when the key is absent.
			bizTypeId = extras.getInt("biztypeid");
			myRouteId = extras.getString("myrouteid");
		}
		requestRouteDetail();

	}
	private void requestRouteDetail(){
		if(routeInfo==null){
			routeInfo = new OrderInfo();
		}
		// Gson skips null fields by default, so the placeholder adds little more than myrouteid
		// under order_info. The result is sent as the single routedetail_map query parameter.
		routeInfo.setMyrouteid(myRouteId);
		routeDetailParams.put("app_info", appInfo);
		routeDetailParams.put("order_info", routeInfo);
		String routeDetailMap = gson12.toJson(routeDetailParams);
		
		Map<String, String> param = new HashMap<String, String>();
		param.put("routedetail_map", routeDetailMap);
		// The reply is parsed as ResponseInviteOrderDto and handled in onRequestSuccess under
		// REQUEST_ROUTE_DETAIL.
		requestGet(REQUEST_ROUTE_DETAIL, routeDetailUrl, param, ResponseInviteOrderDto.class);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回
		case R.id.back_view:
			this.finish();
			break;
		//发布接单
		case R.id.create_order_button:
			placeOrder();
			
			break;
		//打开地图
		case R.id.from_view:
			// routeInfo is non-null from the first request on, but the placeholder has no
			// coordinates. parseDouble throws on null or non-numeric coordinates.
			if(routeInfo != null && routeInfo.getFrom_lat() != null && routeInfo.getFrom_lng() != null
					&& routeInfo.getTo_lat() != null && routeInfo.getTo_lng() != null){
				// Whichever end is tapped, navigation always runs over the whole route, from
				// origin to destination.
				AppUtil.startNavigation(this, Double.valueOf(Double.parseDouble(routeInfo.getFrom_lat())),
						Double.valueOf(Double.parseDouble(routeInfo.getFrom_lng())), routeInfo.getLocation_from(), 
						Double.valueOf(Double.parseDouble(routeInfo.getTo_lat())), 
						Double.valueOf(Double.parseDouble(routeInfo.getTo_lng())), routeInfo.getLocation_to());
			}
			break;
		//打开地图
		case R.id.to_view:
			// Same guard and the same call as from_view, so both views behave identically.
			if(routeInfo != null && routeInfo.getFrom_lat() != null && routeInfo.getFrom_lng() != null
					&& routeInfo.getTo_lat() != null && routeInfo.getTo_lng() != null){
				AppUtil.startNavigation(this, Double.valueOf(Double.parseDouble(routeInfo.getFrom_lat())),
						Double.valueOf(Double.parseDouble(routeInfo.getFrom_lng())), routeInfo.getLocation_from(), 
						Double.valueOf(Double.parseDouble(routeInfo.getTo_lat())), 
						Double.valueOf(Double.parseDouble(routeInfo.getTo_lng())), routeInfo.getLocation_to());
			}
			break;
		default:
			break;
		}
	}
	/**一键接单*/
	private void placeOrder(){
			// A non-null orderId means the order already exists locally, so no new order is
			// posted.
			if(orderId!=null){
				// If the cache has no order with this id, the tap does nothing.
				OrderInfo order_infor = OrderDao.getInstance().getOrderInfo(this, orderId);
				
				if(order_infor!=null){
				// buildVoipParams and buildBizParams read routeInfo, so the route detail must
				// already be loaded.
				NetRequestBuilder.sendNetRequest(CarOwnerRouteDetailActivity.this,
						"1001",
						buildVoipParams(), buildBizParams(),
						buildCallParams(order_infor));
				
					// The cached order is updated after the send. It gets this route's id,
					// remind_state "0", and the owner's voip account and photo taken from the
					// loaded route.
					order_infor.setMyrouteid(myRouteId);
					order_infor.setRemind_state("0");
					order_infor.setVoipaccount(routeInfo.getVoipaccount());
					order_infor.setPhotopath(routeInfo.getPhotopath());
					OrderDao.getInstance().saveOrUpdateOrderInfo(this, order_infor);
				
				// Refresh broadcast of type 0. The detail screen then opens with jump 0, and
				// finishing means Back does not return here.
				RefreshViewBroadcaster.sendRefreshBroadcast(this, 0, "");
				Intent intent3 = new Intent(this,PassengerDetailMianActivity.class);
				intent3.putExtra("jump", 0);
				startActivity(intent3);
				this.finish();	
				}
			}else{
				// 网络请求创建
				requestAddOrder();
			}
		}
	
	private void requestAddOrder(){
		// Created lazily and reused, so a retry overwrites the same objects field by field.
		if(orderRequest==null){
			orderRequest = new RequestOrderParamsDto();
		}
		if(orderInfoRequest==null){
			orderInfoRequest = orderRequest.new orderInfo();
		}
		// Route fields are copied from the loaded routeInfo, but passenger count and business type
		// come from the intent extras. isbid is "0", content is empty and the city comes from
		// prefs.
		orderInfoRequest.setLocation_from(routeInfo.getLocation_from());
		orderInfoRequest.setLocation_to(routeInfo.getLocation_to());
		orderInfoRequest.setFrom_lat(routeInfo.getFrom_lat());
		orderInfoRequest.setFrom_lng(routeInfo.getFrom_lng());
		orderInfoRequest.setTo_lat(routeInfo.getTo_lat());
		orderInfoRequest.setTo_lng(routeInfo.getTo_lng());
		orderInfoRequest.setAmount(routeInfo.getAmount());
		orderInfoRequest.setBiztypeid(bizTypeId);
		orderInfoRequest.setIsbid("0");
		orderInfoRequest.setGo_time(routeInfo.getGo_time());
		orderInfoRequest.setPassenger_num(passengerNum);
		orderInfoRequest.setTaxiamount(routeInfo.getTaxiamount());
		orderInfoRequest.setContent("");
		orderInfoRequest.setCityname(AppPrefs.getCurUserCity(this));
		orderInfoRequest.setDistance(routeInfo.getDistance());
		orderRequest.setOrder_info(orderInfoRequest);
		orderRequest.setApp_info(appInfo);
		
		Map<String, String> param = new HashMap<String, String>();
		// Unlike the detail request, which uses Gson, the payload here is the DTO's own
		// toString().
		param.put("orderadd_map", orderRequest.toString());
		requestGet(REQUEST_ORDER_ADD, orderAddUrl, param, ResponseOrderInfoDto.class);
	}

	protected Map<String, Object> buildVoipParams() {
		Map<String, Object> requestDataMap = new HashMap<String, Object>();
		// Uses the car owner's voip account from the loaded route.
		requestDataMap.put("VOIP", routeInfo.getVoipaccount());
		return requestDataMap;
	}
	
	protected Map<String, Object> buildBizParams() {
		Map<String, Object> requestParamsMap = new HashMap<String, Object>();
		// Fixed value "2" under biz_info.
		requestParamsMap.put("biz_info", "2");
		return requestParamsMap;
	}
	
	/**构建订单参数*/
	protected Map<String,Object> buildOrderParams(OrderInfo order_info){
		// Route fields come from routeInfo and sender fields from prefs and UserInfoDao. biztypeid
		// is put twice, so the later put at the end leaves an Integer, not the String.
		Map<String,Object> requestDataMap = new HashMap<String, Object>();
		requestDataMap.put("content", "请求搭车");
		requestDataMap.put("orderid", order_info.getOrderid());
		requestDataMap.put("myrouteid", myRouteId);
		requestDataMap.put("location_from", routeInfo.getLocation_from());
		requestDataMap.put("location_to", routeInfo.getLocation_to());
		requestDataMap.put("biztypeid", String.valueOf(bizTypeId));
		requestDataMap.put("amount", routeInfo.getAmount());
		requestDataMap.put("go_time", routeInfo.getGo_time());
		requestDataMap.put("nickname", AppPrefs.getUserName(getApplicationContext()));
		UserInfoDtoForNewDone findUserInfo = UserInfoDao.getInstance().getUserInfo();
		requestDataMap.put("photopath", findUserInfo.getPhotopath());
		requestDataMap.put("voipaccount", findUserInfo.getVoipaccount());
		requestDataMap.put("biztypeid", bizTypeId );
		
		return requestDataMap; 
	}
	
	/**构建订单参数*/
	protected Map<String,Object> buildCallParams(OrderInfo order_info){
		// Same keys as buildOrderParams, but origin, destination, amount and go_time come from the
		// cached order passed in, not from routeInfo. Here too the final biztypeid value is the
		// Integer.
		Map<String,Object> requestDataMap = new HashMap<String, Object>();
		requestDataMap.put("content", "请求搭车");
		requestDataMap.put("orderid", order_info.getOrderid());
		requestDataMap.put("myrouteid", myRouteId);
		 
		requestDataMap.put("nickname", AppPrefs.getUserName(getApplicationContext()));
		
		UserInfoDtoForNewDone findUserInfo = UserInfoDao.getInstance().getUserInfo();
		requestDataMap.put("photopath", findUserInfo.getPhotopath());
		requestDataMap.put("voipaccount", findUserInfo.getVoipaccount());
		
		requestDataMap.put("location_from", order_info.getLocation_from());
		requestDataMap.put("location_to", order_info.getLocation_to());
		requestDataMap.put("biztypeid", String.valueOf(bizTypeId));
		requestDataMap.put("amount", order_info.getAmount());
		requestDataMap.put("go_time", order_info.getGo_time());

		requestDataMap.put("biztypeid", bizTypeId);
		return requestDataMap;
	}
	/***
	 * 无网络和其它异常的处理
	 */
	@Override
	public void onRequestError(int requestType, VolleyError error) {}
	@Override
	public void onRequestSuccess(int requestType, Object responseObject) {
		// The request codes tie each reply to the call that made it: route detail or order add.
		switch (requestType) {
		//行程单详情
		case REQUEST_ROUTE_DETAIL:{
			if(responseObject instanceof ResponseInviteOrderDto){
				ResponseInviteOrderDto response12 = new ResponseInviteOrderDto();
				response12 = (ResponseInviteOrderDto) responseObject;
				String ret = response12.getRet();
				// Only ret "1" fills the screen. Any other ret leaves the views as they were.
				if(ret.equals("1")){
					containerLayout.setVisibility(View.VISIBLE);
					//解析
					routeInfo = response12.getRoute_info();
					//详情内容表达
					if(routeInfo != null){
						// An empty photopath keeps the layout's default avatar. Otherwise the
						// image is loaded, with avatar_normal as the placeholder.
						if(routeInfo.getPhotopath().isEmpty()){
							//图片没有
						} else{
							//图片显示
							displayImage(avatarImage, routeInfo.getPhotopath(), getResources().getDrawable(R.drawable.avatar_normal));
						}
						nicknameView.setText(routeInfo.getNickname());
						// Each empty car field shows the pending-verification text "待认证". The
						// plate joins city and licence with a space, e.g. "A" and "12345" give "A
						// 12345".
						if(!routeInfo.getCar_modelname().equals("")){
							carModelView.setText(routeInfo.getCar_modelname());
						} else{
							carModelView.setText("待认证");
						}
						if(!routeInfo.getCar_carcolor().equals("")){
							carColorView.setText(routeInfo.getCar_carcolor());
						} else{
							carColorView.setText("待认证");
						}
						if(!routeInfo.getCarlisence().equals("")){
							carPlateView.setText(routeInfo.getCarcity()+" "+routeInfo.getCarlisence());
						} else{
							carPlateView.setText("待认证");
						}
						if(!routeInfo.getSeatnum().equals("")){
							seatNumView.setText(routeInfo.getSeatnum());
						} else{
							seatNumView.setText("待认证");
						}
						
						// The departure time is formatted with its weekday.
						goTimeView.setText(TimeUtils.formatDateWithWeek(routeInfo.getGo_time()));
						fromView.setText(routeInfo.getLocation_from());
						toView.setText(routeInfo.getLocation_to());
						passengerNumView.setText(routeInfo.getPassenger_num());
						amountView.setText(routeInfo.getAmount());
						// Double.valueOf throws on a non-numeric distance. For distance "12.5" the
						// text reads 全程约12.5公里, followed by AppUtil's fare for 12.5 and 元.
						fareView.setText("全程约"+routeInfo.getDistance()+"公里，打车费约"+AppUtil.calculateDistanceFare(Double.valueOf(routeInfo.getDistance()))+"元");
					}
				}
			}
		}break;
		//一键接单成功
	case REQUEST_ORDER_ADD:{
		if(responseObject instanceof ResponseOrderInfoDto){
			ResponseOrderInfoDto responseOrderInfoDto = new ResponseOrderInfoDto();
			responseOrderInfoDto = (ResponseOrderInfoDto) responseObject;
			String ret = responseOrderInfoDto.getRet();
			if(ret.equals("1")){
				// From the reply only orderid and createtime are used. Everything else saved comes
				// from the route.
				OrderInfo order_info = responseOrderInfoDto.getOrder_info();
				OrderInfo orderInfo = new OrderInfo();
				// 直接在行程详情上补全订单信息
				orderInfo = routeInfo;
					// orderInfo is the same object as routeInfo, so these setters also change
					// routeInfo, which buildOrderParams reads below.
					String orderId = order_info.getOrderid();
					orderInfo.setCarowneraid("");
					orderInfo.setCreatetime(order_info.getCreatetime());
					orderInfo.setIsbid("0");
					orderInfo.setPassenger_num(passengerNum);
					orderInfo.setRemind_state("0");
					orderInfo.setOrderid(orderId);
					orderInfo.setBiztypeid(bizTypeId);
					orderInfo.setMyrouteid(myRouteId);
					// The order is owned by the current user's id. Car-owner id and bid end time
					// are blank because nobody has accepted yet.
					String accountID = AppPrefs.getUserId(this);
					orderInfo.setAid(accountID);
					orderInfo.setBidendtime("");
					// A plain save is used here, while the cached-order path calls
					// saveOrUpdateOrderInfo.
					OrderDao.getInstance().saveOrderInfo(this, orderInfo);
					
					NetRequestBuilder.sendNetRequest(CarOwnerRouteDetailActivity.this,
							"1001",
							buildVoipParams(), buildBizParams(),
							buildOrderParams(order_info));
					
					
					// Two refresh broadcasts, types 0 and 3, whereas the cached-order path sends
					// only type 0.
					RefreshViewBroadcaster.sendRefreshBroadcast(this, 0, "");
					RefreshViewBroadcaster.sendRefreshBroadcast(this, 3, "");
					Intent atinent = new Intent(this,PassengerDetailMianActivity.class);
					atinent.putExtra("jump", 0);
					startActivity(atinent);
					this.finish();
			}
		}
	}		break;
	default:
	break;
	}}

	/**
	 * All three send-listener callbacks are empty, so send results and progress are ignored.
	 */
	@Override
	public void onSendMessageComplete(ECError error, ECMessage message) {
	}

	@Override
	public void onProgress(int totalByte, int remainByte) {
		
	}

	@Override
	public void onComplete(ECError error) {
		
	}

}
