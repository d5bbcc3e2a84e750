/*
 * Shows one flash order's passengers and summary, and lets the car owner accept it, reject it or
 * open its group chat. onCreate reads the order id and isSystem flag from the extras and requests
 * the order detail; onItemLoaded fills the header from the PassengerUs summary. Accepting sends a
 * deal-add request; on success each listed passenger gets an agree message, refresh broadcasts are
 * sent and the owner joins the group named by the first passenger's groupsign. Rejecting sends a
 * reject message to each passenger and deletes the order's stored notification.
 */
package com.cp.app.carpool.carowner;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cp.app.R;
import com.cp.app.base.XListViewBaseActivity;
import com.cp.app.cache.NotifyMessageDao;
import com.cp.app.cache.UserInfoDao;
import com.cp.app.dto.MessageDto;
import com.cp.app.dto.NotifyMessageDtoUpdateForValidNew;
import com.cp.app.dto.RequestAppInfoDto;
import com.cp.app.dto.carowner.RequestOrderDetailDto;
import com.cp.app.dto.carowner.RequestOrderStateListDto;
import com.cp.app.dto.carowner.ResponseInviteOrderDto;
import com.cp.app.dto.passenger.CommonRetParamsDto;
import com.cp.app.dto.person.UserInfoDtoForNewDone;
import com.cp.app.net.NetRequestBuilder;
import com.cp.app.thr3.im.chat.ChattingActivity;
import com.cp.app.thr3.im.chat.ChattingHelper;
import com.cp.app.thr3.im.chat.MessageListCallback;
import com.cp.app.util.AppInfoProvider;
import com.cp.app.util.AppPrefs;
import com.cp.app.util.RefreshViewBroadcaster;
import com.cp.app.util.ViewUtils;
import com.cp.app.widget.activity.NotifyMessageList;
import com.google.gson.Gson;
import com.synelix.sdk.ECChatManager;
import com.synelix.sdk.ECDevice;
import com.synelix.sdk.ECError;
import com.synelix.sdk.im.ECMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarOwnerFlashOrderDetailsActivity extends XListViewBaseActivity implements View.OnClickListener,
MessageListCallback,ECChatManager.OnSendMessageListener{
	
	/**
	 * Request ids; onRequestSuccess acts only on REQUEST_DEAL_ADD.
	 */
	private static final int REQUEST_INVITED_ORDER = 1;
	private static final int REQUEST_DEAL_ADD = 2;
	
	private static final String TAG2="CarOwnerFlasOrderhDetilsActivity";
	
	private static final String INVITED_ORDER_PATH = "carpool/driver/invitedorder";
	private static final String INVITED_ORDER_PARAM_KEY = "invitedorder_map";

	private static final String DEAL_ADD_PATH = "carpool/driver/dealadd";
	private static final String DEAL_ADD_PARAM_KEY = "dealadd_map";

	
	/**
	 * Chat group id; null until it is taken from the first passenger's groupsign, either on a
	 * status click or after a successful accept.
	 */
	private String groupSign;
	
	private RelativeLayout headerLayout;
	
	private LinearLayout backLayout;
	private LinearLayout bottomLayout;

	private LinearLayout actionLayout;
	private TextView titleText;
	private TextView distanceText;
	private TextView amountText;
	private TextView passengerNumText;
	private TextView statusText;
	
	private TextView actionText;
	
	/**
	 * Set from the extras; it decides whether the reject action is shown and whether rejecting
	 * returns a result and closes the screen.
	 */
	private boolean isSystem = false;

	
	private RequestOrderDetailDto orderDetailDto;
	private RequestOrderDetailDto.OrderInfoDto orderInfoDto;
	private RequestOrderStateListDto stateListDto;
	private  List<ResponseInviteOrderDto.PassengerListInfo> passengerList;
	private CarOwnerPassengerAdapter orderAdapter;
	private RequestOrderStateListDto.RequestCarOwnerCallbackOrderInfoDto stateOrderInfo;
	private ResponseInviteOrderDto.PassengerUs passengerUs;
	private RequestAppInfoDto appInfo;
	private Gson gson;
	String orderId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Extras are read before super.onCreate so orderId and isSystem are already set when any
		// base-class setup runs.
		Bundle extras = getIntent().getExtras();
		if (extras!=null) {
			orderId = extras.getString("orderId");
			isSystem = extras.getBoolean("isSystem");
		}
		super.onCreate(savedInstanceState);
		ChattingHelper.chatRefreshListener=this;
		
		initViews();

		// getRequestParams also creates gson and appInfo, which requestDealAdd later uses without
		// creating them itself.
		requestGet(REQUEST_INVITED_ORDER, INVITED_ORDER_PATH, getRequestParams(), ResponseInviteOrderDto.PassengerListInfo.class);
	}
	
	private void initViews() {
		
		headerLayout = (RelativeLayout) findViewById(R.id.header_layout);
		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		titleText = (TextView) findViewById(R.id.text_title);

		actionText = (TextView) findViewById(R.id.text_action);
		
		bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
		distanceText = (TextView) findViewById(R.id.text_distance);
		amountText = (TextView) findViewById(R.id.text_amount);
		passengerNumText = (TextView) findViewById(R.id.text_passenger_num);
		statusText = (TextView) findViewById(R.id.text_order_status);
		
		actionLayout = (LinearLayout) findViewById(R.id.layout_action);
		actionLayout.setOnClickListener(this);
		findViewById(R.id.back_layout).setOnClickListener(this);

		findViewById(R.id.layout_flash).setOnClickListener(this);
		statusText.setOnClickListener(this);
		headerLayout.setBackgroundResource(R.drawable.icon_orders_secondary_branch);
		titleText.setText("");
		// lastItemKey and modelClass are base-class fields; here they name the response key
		// "order_info" and PassengerUs, the type onItemLoaded casts its data to.
		lastItemKey="order_info";
		modelClass=ResponseInviteOrderDto.PassengerUs.class;
		
	}
	
	
	@Override
	public void onClick(View v) {

		// Every click reloads passengerList from the adapter, so the branches below see the items
		// currently listed.
		passengerList = orderAdapter.getItems();
				
		switch (v.getId()) {
		
		case R.id.back_layout:
			finish();
			break;
		
		case R.id.text_order_status:
			if (groupSign == null) {
				// Needs at least one listed passenger; once taken, the group id is reused on later
				// clicks.
				groupSign=passengerList.get(0).getGroupsign();
			}
			Intent intent=new Intent(CarOwnerFlashOrderDetailsActivity.this,ChattingActivity.class);
			intent.putExtra("groupId", groupSign);
			intent.putExtra("orderid", orderId);
			intent.putExtra("isInvate", false);
			intent.putExtra("isGroup", true);
			intent.putExtra("color", "0");
			startActivity(intent);
			break;
			
		case R.id.layout_action:
			
			// Each passenger gets its own reject message, sent under code "1001" with biz_info "4"
			// and that passenger's VoIP account and order id.
			if (passengerList != null) {
				for (int i=0;i<passengerList.size();i++) {
					NetRequestBuilder.sendNetRequest(CarOwnerFlashOrderDetailsActivity.this,"1001", buildVoipParams(passengerList.get(i).getVoipaccount()), buildRejectParams(), buildRejectMessageParams(passengerList.get(i).getOrderid()));
				}
				
				// The stored notification is deleted whether or not isSystem is set; only a screen
				// opened with isSystem returns RESULT_OK and closes.
				NotifyMessageDao.getInstance().deleteNotifyByOrderId(this,orderId);
				if (isSystem) {
					setResult(RESULT_OK, new Intent(CarOwnerFlashOrderDetailsActivity.this, NotifyMessageList.class));
					finish();
				}
				
				ViewUtils.showToast("闪约订单拒绝成功");
			}
			break;

		case R.id.layout_flash:
			requestDealAdd();
			break;

			
		default:
			break;
		}
	}

	private void requestDealAdd() {
		// cacheFirst is a base-class flag: getRequestParams sets it true for the detail load, and
		// it is cleared here before the deal-add request.
		cacheFirst=false;

		if(stateListDto==null){
			stateListDto = new RequestOrderStateListDto();
		}
		if(stateOrderInfo==null){
			stateOrderInfo = stateListDto.new RequestCarOwnerCallbackOrderInfoDto();
		}
		stateOrderInfo.setOrderid(orderId);
				
		// appInfo and gson are the instances created in getRequestParams during onCreate.
		stateListDto.setApp_info(appInfo);
		stateListDto.setOrder_info(stateOrderInfo);
		String json = gson.toJson(stateListDto);
		Map<String,String> params = new HashMap<String,String>();
		params.put(DEAL_ADD_PARAM_KEY,json);
		 requestGet(REQUEST_DEAL_ADD, DEAL_ADD_PATH, params, CommonRetParamsDto.class);

	}
	
	
	@Override
	protected void onItemLoaded(Object data) {
		super.onItemLoaded(data);
		// The cast comes before the null check; a null data casts to null without error, so the
		// check still guards the fields below.
		passengerUs = (ResponseInviteOrderDto.PassengerUs) data;
		if (data!=null) {
			passengerNumText.setText("拼车总人数：" + passengerUs.getPassenger_num()+"");
			amountText.setText(AppInfoProvider.buildAmountText(this, "", passengerUs.getAmount(), ""
					, R.string.yuan));
			distanceText.setText(""+passengerUs.getDistance()+"公里，打车费约" + passengerUs.getTaxiamount() + "");
			// Any status other than "1" hides the status text, which also stops its chat click,
			// and shows the action buttons; status "1" shows it as the chat entry.
			if (!passengerUs.getOrderstatus().equals("1")) {
				statusText.setVisibility(View.INVISIBLE);
				updateActionButtons(isSystem);
			} else {
				statusText.setVisibility(View.VISIBLE);
				statusText.setText("");
				statusText.setBackgroundResource(R.drawable.icon_orders_secondary_branch);
				
			}
		}
	}
	
	private void updateActionButtons(boolean isSystem) {
		// Only a screen opened with isSystem shows the reject action; bottomLayout is shown in
		// both cases.
		if(isSystem){
			actionText.setText(R.string.pass);
			actionLayout.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.VISIBLE);

		}else{
			actionText.setText(R.string.order_waiting);
			actionLayout.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.VISIBLE);

		}
	}


	@Override
	public void onRequestSuccess(int requestId, Object result) {
		
		switch (requestId) {
		case REQUEST_DEAL_ADD:
			if (result instanceof CommonRetParamsDto) {
				CommonRetParamsDto commonRetParamsDto=(CommonRetParamsDto) result;
				String ret=commonRetParamsDto.getRet();
				// On ret "1", refresh broadcasts go out with indexes 3 and then 0, and the agree
				// messages are sent between them.
				if (ret.equals("1")) {
					ViewUtils.showToast("");
					RefreshViewBroadcaster.sendRefreshBroadcast(CarOwnerFlashOrderDetailsActivity.this,3,"");
					//发送消息同意了闪约，群聊
					passengerList = orderAdapter.getItems();
					// groupSign is set before the loop because buildAgreeMessageParams puts it
					// into each message; with no passengers it keeps any earlier value for
					// joinGroup.
					if (orderAdapter.getItems()!=null&&passengerList.size()>0) {
						groupSign=passengerList.get(0).getGroupsign();
						for (int i = 0; i < passengerList.size(); i++) {
							 
							NetRequestBuilder.sendNetRequest(CarOwnerFlashOrderDetailsActivity.this,"1001", buildVoipParams(passengerList.get(i).getVoipaccount()), buildAgreeParams(), buildAgreeMessageParams(passengerList.get(i).getOrderid()));
							
						}	
					}
					RefreshViewBroadcaster.sendRefreshBroadcast(CarOwnerFlashOrderDetailsActivity.this,0,"");	
					
					// The result of joining the group is handled by
					// CarOwnerFlashOrderGroupJoinListener.
					ECDevice.getECGroupManager().joinGroup(groupSign, "", new CarOwnerFlashOrderGroupJoinListener(CarOwnerFlashOrderDetailsActivity.this));	
					
				} else if ("-4".equals(ret)) {
					// For ret "-4", the order's stored notification, if there is one, is marked
					// valid "1" and saved; no toast is shown.
					NotifyMessageDtoUpdateForValidNew dto= NotifyMessageDao.getInstance().getNotifyByOrderId(CarOwnerFlashOrderDetailsActivity.this, orderId);
					if (dto != null) {
						dto.setValid("1");
						NotifyMessageDao.getInstance().saveOrUpdateNotify(this, dto);
					}
					
				}else {
					// Other codes are parsed as integers: above -9000, for example "-12", shows
					// the server's msg; -9000 or lower, for example "-9001", shows the generic
					// error string.
					if (Integer.valueOf(ret)>-9000) {
						ViewUtils.showToast(commonRetParamsDto.getMsg());
					}else {
						ViewUtils.showToast(getResources().getString(R.string.result_error_msg));
					}
				}
			}
			break;
		}
	}

	@Override
	public void onRequestError(int requestId, VolleyError error) {
		
	}


	@Override
	protected Map<String, String> getRequestParams() {
		// Resets cacheFirst to true on every detail load.
		cacheFirst = true;
		Map<String, String> params = new HashMap<String, String>();
		if (gson==null) {
			gson=new Gson();
		}
		if (appInfo==null) {
			appInfo = AppInfoProvider.getAppInfo();
		}
		if (orderDetailDto==null) {
			orderDetailDto = new RequestOrderDetailDto();
		}
		if (orderInfoDto==null) {
			orderInfoDto=orderDetailDto.new OrderInfoDto();
		}
		// The DTOs are built once and reused; only the order id and app info are set again on each
		// call before the whole tree is sent as JSON under invitedorder_map.
		orderInfoDto.setOrderid(orderId);
		orderDetailDto.setApp_info(appInfo);
		orderDetailDto.setOrder_info(orderInfoDto);
		params.put(INVITED_ORDER_PARAM_KEY, gson.toJson(orderDetailDto));
		return params;
	}

	

	@Override
	protected int getListViewId() {
		return R.id.list_view;
	}

	@Override
	protected BaseAdapter createAdapter() {
		
		// The adapter is built once around this list; onClick later replaces passengerList with
		// orderAdapter.getItems().
		if (passengerList == null) {
			passengerList = new ArrayList<ResponseInviteOrderDto.PassengerListInfo>();
		}
		if (orderAdapter == null) {
			orderAdapter = new CarOwnerPassengerAdapter(this,passengerList);
		}
		return orderAdapter;
	}

	@Override
	protected int getEmptyHintId() {
		return 0;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_car_owner_flash_detail;
	}

	@Override
	protected String getRequestPath() {
		return INVITED_ORDER_PATH;
	}

	@Override
	protected Class getModelClass() {
		// Item type for the list rows, while modelClass (PassengerUs) is the type of the order
		// summary.
		return ResponseInviteOrderDto.PassengerListInfo.class;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		
	}

	@Override
	public void onComplete(ECError arg0) {
		
		
	}

	@Override
	public void onProgress(int arg0, int arg1) {
		
		
	}

	@Override
	public void onSendMessageComplete(ECError arg0, ECMessage arg1) {
		
	}

	@Override
	public void refreshList() {
		
		
	}
	
	/**
	 * Addresses one message to a single passenger's VoIP account.
	 */
	protected Map<String, Object> buildVoipParams(String voipaccount) {
		Map<String , Object> map = new HashMap<String , Object>();
		map.put("VOIP",voipaccount);
		return map;
	}
	
	/**
	 * biz_info "4" marks a reject; buildAgreeParams uses "3" for an agree.
	 */
	protected Map<String , Object> buildRejectParams() {
		Map<String , Object> map = new HashMap<String , Object>();
		map.put("biz_info", "4");
		return map;
	}
	
	/**
	 * Message body with the owner's name, photo and VoIP account; location_from and location_to
	 * come from the first passenger for every recipient, so passengerList must not be empty.
	 */
	protected Map<String ,Object> buildRejectMessageParams(String orderid) {
		Map<String , Object> map = new HashMap<String , Object>();
		map.put("content","拒绝了您的搭车请求!");
		map.put("nickname",AppPrefs.getUserName(getApplicationContext()));
 		UserInfoDtoForNewDone  userinfoDto = UserInfoDao.getInstance().getUserInfo();
		map.put("photopath",userinfoDto.getPhotopath());
		map.put("voipaccount",userinfoDto.getVoipaccount());
		map.put("orderid", orderid);
		map.put("location_from", passengerList.get(0).getLocation_from());
		map.put("location_to", passengerList.get(0).getLocation_to());
		map.put("biztypeid", "1");
		
		return map;
	}
	

	protected Map<String, Object> buildAgreeParams() {
		Map<String , Object> map = new HashMap<String , Object>();
		map.put("biz_info", "3");
		return map;
	}
	
	/**
	 * Same body as the reject message with different content, plus groupsign, which must be set
	 * before this is called.
	 */
	protected Map<String, Object> buildAgreeMessageParams(String orderid) {
		Map<String , Object> map = new HashMap<String , Object>();
		map.put("content","同意了您的搭车请求!");
		map.put("nickname",AppPrefs.getUserName(getApplicationContext()));
		UserInfoDtoForNewDone  userinfoDto = UserInfoDao.getInstance().getUserInfo();
		map.put("photopath",userinfoDto.getPhotopath());
		map.put("voipaccount",userinfoDto.getVoipaccount());
		map.put("groupsign", groupSign);
		map.put("orderid", orderid);
		map.put("location_from", passengerList.get(0).getLocation_from());
		map.put("location_to", passengerList.get(0).getLocation_to());
		map.put("biztypeid", "1");
		return map;
	}

	@Override
	public void onMessageUpdate(String errContent, MessageDto message) {
		Intent intent=new Intent(CarOwnerFlashOrderDetailsActivity.this,ChattingActivity.class);
		intent.putExtra("color","0");
		intent.putExtra("groupId", errContent);
		intent.putExtra("isGroup", true);
		intent.putExtra("orderid", orderId);
		intent.putExtra("nickName", message.getUsername());
		intent.putExtra("photoPath", message.getUserImage());
		CarOwnerFlashOrderDetailsActivity.this.startActivity(intent);
	
		
	}
	

	
}
