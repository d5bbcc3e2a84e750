/*
 * Shows a driver's paged order list for one carpool business type and lets the driver seize an
 * order. The XListViewBaseActivity hooks supply the list path, the JSON request params, the
 * adapter and the model class, and onResume reloads the list. Seizing runs in order:
 * onOrderSelected records selectedOrder, selectedOrderId and voipAccount and opens a confirm
 * dialog. SeizeClickListener then posts request code 2 built by buildSeizeParams, and when
 * onRequestSuccess sees ret "1" it removes the order, sends a message request and opens a chat.
 * Those three fields are the state shared across these steps and the listener classes.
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
import com.cp.app.cache.UserInfoDao;
import com.cp.app.dto.MessageDto;
import com.cp.app.dto.RequestAppInfoDto;
import com.cp.app.dto.carowner.RequestOrderListDto;
import com.cp.app.dto.carowner.RequestOrderListDto.RequestBizTypeDto;
import com.cp.app.dto.carowner.RequestOrderStateListDto;
import com.cp.app.dto.carowner.RequestOrderStateListDto.RequestCarOwnerCallbackOrderInfoDto;
import com.cp.app.dto.carowner.ResponseBizTypeOrderDto;
import com.cp.app.dto.passenger.CommonRetParamsDto;
import com.cp.app.dto.person.UserInfoDtoForNewDone;
import com.cp.app.net.NetRequestBuilder;
import com.cp.app.person.info.PersonInfoAddActivity;
import com.cp.app.thr3.im.chat.ChattingActivity;
import com.cp.app.thr3.im.chat.ChattingHelper;
import com.cp.app.thr3.im.chat.MessageListCallback;
import com.cp.app.util.AppInfoProvider;
import com.cp.app.util.AppPrefs;
import com.cp.app.util.DialogHelper;
import com.cp.app.util.RefreshViewBroadcaster;
import com.cp.app.util.ViewUtils;
import com.cp.app.widget.view.ImageListView;
import com.google.gson.Gson;
import com.synelix.sdk.ECChatManager;
import com.synelix.sdk.ECDevice;
import com.synelix.sdk.ECError;
import com.synelix.sdk.ECGroupManager;
import com.synelix.sdk.im.ECMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MoreBizTypeOrderActivity extends XListViewBaseActivity implements View.OnClickListener,OnOrderSelectedListener,MessageListCallback,ECChatManager.OnSendMessageListener{
	private static final int REQUEST_TYPE_ONE = 0x01;

	/**
	 * Matches the request code 2 that SeizeClickListener passes to requestGet, so onRequestSuccess
	 * can recognise seize replies.
	 */
	private static final int REQUEST_TYPE_TWO = 0x02;
	//标题
	private TextView titleText;
	//标题栏后退按钮
	private LinearLayout backLayout;

	/**
	 * Its background is swapped per carpool type in loadCarpoolType.
	 */
	private RelativeLayout rootLayout;
	//侧
	private LinearLayout listenLayout;

	/**
	 * Labelled 听单 in loadCarpoolType; a click on its layout opens ListenToOrdersActivity for the
	 * same carpool type.
	 */
	private TextView listenText;
	//空
	private LinearLayout emptyLayout;
	//空
	private TextView emptyText;

	private ImageListView orderListView;
	/**
	 * 司机端按业务类型查询订单
	 */
	private String dealListPath = "carpool/driver/deallist";
	/**
	 * Key under which getRequestParams puts the JSON list request body.
	 */
	private String dealListKey = "deallist_map";

	/**
	 * Package-private because SeizeClickListener reads it as the seize request path.
	 */
	String dealAddPath = "carpool/driver/dealadd";
	private String dealAddKey = "dealadd_map";

	/**
	 * 司机端按业务类型查询订单请求信息dto
	 */
	private RequestOrderListDto requestListDto;

	private RequestAppInfoDto appInfoDto;

	private RequestAppInfoDto stateAppInfoDto;

	private RequestBizTypeDto bizTypeDto;

	private RequestCarOwnerCallbackOrderInfoDto callbackOrderInfoDto;
	private RequestOrderStateListDto stateListDto;

	private CarOwnerOrderAdapter orderAdapter;

	/**
	 * Created fresh in createAdapter and shared with orderAdapter; a successful seize removes the
	 * order through the adapter's items.
	 */
	public ArrayList<ResponseBizTypeOrderDto> orderList;

	private ResponseBizTypeOrderDto selectedOrder=null;

	/**
	 * Set in onOrderSelected and read by buildSeizeParams, buildMessageParams, onMessageUpdate and
	 * JoinGroupListener, so it must be set before the seize request is sent.
	 */
	String selectedOrderId;

	/**
	 * Read from the carpool_type extra and used to choose the background, title, detail screen and
	 * chat type; it stays 0 if the activity starts without extras.
	 */
	private int carpoolType;

	private String extraInfo;

	private String extraNote;
	/**
	 * VOIP account of the selected order, passed to buildVoipParams after a successful seize.
	 */
	private String voipAccount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this activity in ChattingHelper.chatRefreshListener. initViews must run before
		// loadCarpoolType, which uses the views it finds.
		ChattingHelper.chatRefreshListener = this;
		initViews();
		loadCarpoolType();
	}

	protected void initViews(){
		rootLayout = (RelativeLayout) findViewById(R.id.car_owner_more_order_page);
		//标题栏
        titleText = (TextView) findViewById(R.id.title_text_view);
        backLayout = (LinearLayout) findViewById(R.id.title_back_layout);
        listenText = (TextView) findViewById(R.id.side_text);
        listenLayout = (LinearLayout) findViewById(R.id.title_layout_side);
        backLayout.setOnClickListener(this);
        listenLayout.setOnClickListener(this);

		emptyLayout = (LinearLayout) findViewById(R.id.car_owner_order_empty_layout);
		emptyText = (TextView) findViewById(R.id.set_location_tip_text);
		emptyText.setOnClickListener(this);

		orderListView = (ImageListView) findViewById(R.id.xlv_order_list);
	}

	protected void loadCarpoolType(){
        listenLayout.setVisibility(View.VISIBLE);
        listenText.setText("听单");
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			carpoolType = bundle.getInt("carpool_type");
			// Types 1 to 3 set the background, title and back-button colour; type 4 sets only the
			// background and title, and other values keep the layout defaults.
			if(carpoolType == 1){
				rootLayout.setBackgroundResource(R.drawable.car_img1);
		        titleText.setText(R.string.car_carowner_big_bus);
		        backLayout.setBackgroundResource(R.drawable.back_button_yellow);
			}else if(carpoolType == 2){
				rootLayout.setBackgroundResource(R.drawable.car_img2);
		        titleText.setText(R.string.car_carowner_hierdrive);
		        backLayout.setBackgroundResource(R.drawable.back_button_blue);
			}else if(carpoolType == 3){
				rootLayout.setBackgroundResource(R.drawable.car_img3);
				titleText.setText(R.string.car_carowner_expresscarpool);
		        backLayout.setBackgroundResource(R.drawable.back_button_green);
			}else if(carpoolType == 4){
				rootLayout = (RelativeLayout) findViewById(R.id.car_owner_more_order_page);
				titleText.setText(R.string.order_details_text_carpool4);
				rootLayout.setBackgroundResource(R.drawable.car_img4);
			}
		}
		// The request DTOs are created once and reused; each list request only updates the
		// business type and page on bizTypeDto.
		if(requestListDto == null){
			requestListDto = new RequestOrderListDto();
		}
		if(appInfoDto == null){
			appInfoDto = AppInfoProvider.getAppInfo();
		}
		if(bizTypeDto == null){
			bizTypeDto = requestListDto.new RequestBizTypeDto();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume keeps the list current after returning from the detail, chat
		// or listening screens.
		refreshOrderList();
	}

	private void refreshOrderList() {
		Map<String, String> map = new HashMap<String, String>();
		UserInfoDao userInfoDao = UserInfoDao
				.getInstance();
		UserInfoDtoForNewDone userInfoDto = userInfoDao.getUserInfo();
		if(userInfoDto!=null){
			// Users whose iscarowner is not "1" see the empty layout instead of the list; its tip
			// text opens PersonInfoAddActivity.
			if(!"1".equals(userInfoDto.getIscarowner())){
				emptyLayout.setVisibility(View.VISIBLE);
				orderListView.setVisibility(View.GONE);
			}else{
				emptyLayout.setVisibility(View.GONE);
				orderListView.setVisibility(View.VISIBLE);
				// 每次回到前台重新加载首页, 替换而不是追加已显示的订单
				refresh();
			}
		}else{
			// With no cached user info, no request is made and only this toast appears.
			ViewUtils.showToast("连接服务器失败,请尝试重新登录");
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_layout:
			finish();
			break;
		case R.id.title_layout_side:
			Intent intent = new Intent(MoreBizTypeOrderActivity.this,ListenToOrdersActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("carpool_type", carpoolType);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.set_location_tip_text:
			intent = null;
			if(intent==null){
				intent =new Intent(MoreBizTypeOrderActivity.this,PersonInfoAddActivity.class);
				intent.putExtra("jump", "1");
			}
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(MoreBizTypeOrderActivity.this,CarOwnerOrderDetailsActivity.class);
		Bundle bundle = new Bundle();
		// position is shifted down by one before the adapter is indexed, so list position 1 maps
		// to the first order; the intent built above is always replaced below.
		ResponseBizTypeOrderDto orderDto = orderAdapter.getItem(position - 1);
		String orderstatus = orderDto.getOrderstatus();
		String orderId = orderDto.getOrderid();
		String isbid = orderDto.getIsbid();
		if(carpoolType == 1){
			// Bus orders with isbig "1" open the flash-order details with only orderId; all other
			// orders also get carpool_type and isbid.
			if(orderDto.getIsbig().equals("1")){
				//抢单
				intent = new Intent(MoreBizTypeOrderActivity.this,CarOwnerFlashOrderDetailsActivity.class);
			}else{
				intent = new Intent(MoreBizTypeOrderActivity.this,CarOwnerOrderDetailsActivity.class);
				bundle.putInt("carpool_type", carpoolType);
				bundle.putString("isbid", isbid);
			}
		}else{
			intent = new Intent(MoreBizTypeOrderActivity.this,CarOwnerOrderDetailsActivity.class);
			bundle.putInt("carpool_type", carpoolType);
			bundle.putString("isbid", isbid);
		}
		bundle.putString("orderId", orderId);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	protected Map<String, String> getRequestParams() {
		// Sets the base class's cacheFirst flag to true for list loads; buildSeizeParams sets it
		// to false before a seize request.
		cacheFirst = true;
		// With type 2 and pageIndex 1, the body holds app info plus biztypeid 2 and page "1",
		// serialized as JSON under deallist_map.
		bizTypeDto.setBiztypeid(carpoolType);
		bizTypeDto.setPage(String.valueOf(pageIndex));
		requestListDto.setApp_info(appInfoDto);
		requestListDto.setDriver_info(bizTypeDto);
		Gson gson = new Gson();
		String childRequest = gson.toJson(requestListDto);
		Map<String, String> map = new HashMap<String, String>();
		map.put(dealListKey, childRequest);
		return map;
	}

	/**
	 * Builds the seize request body: the JSON of stateListDto with app info and selectedOrderId,
	 * stored under dealadd_map.
	 */
	final Map<String, String> buildSeizeParams() {
		cacheFirst = false;
		if(stateAppInfoDto == null){
			stateAppInfoDto = AppInfoProvider.getAppInfo();
		}
		if(stateListDto == null){
			stateListDto = new RequestOrderStateListDto();
		}
		if(callbackOrderInfoDto == null){
			callbackOrderInfoDto = stateListDto.new RequestCarOwnerCallbackOrderInfoDto();
		}
		callbackOrderInfoDto.setOrderid(selectedOrderId);
		stateListDto.setApp_info(appInfoDto);
		stateListDto.setOrder_info(callbackOrderInfoDto);
		Gson gson = new Gson();
		String childRequest = gson.toJson(stateListDto);
		Map<String, String> map = new HashMap<String, String>();
		map.put(dealAddKey, childRequest);
		return map;
	}

	/**
	 * 大巴抢单跳转至详情，其余类型确认后抢单
	 */
	@Override
	public void onOrderSelected(ResponseBizTypeOrderDto orderDto) {
		// Bus orders with isbig "1" skip the confirm dialog and go straight to the flash-order
		// details.
		if(carpoolType == 1 && orderDto.getIsbig().equals("1")){
			Intent intent = new Intent(MoreBizTypeOrderActivity.this,CarOwnerFlashOrderDetailsActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("orderId", orderDto.getOrderid());
			intent.putExtras(bundle);
			startActivity(intent);
		}else{
			selectedOrderId = orderDto.getOrderid();
			selectedOrder = orderDto;
			voipAccount = orderDto.getVoipaccount();
			// The confirm dialog appears only when the order has an id; its confirm button runs
			// SeizeClickListener.
			if(selectedOrderId!=null){
				DialogHelper.createConfirmCancelDialog(MoreBizTypeOrderActivity.this,this.getResources().getString(R.string.dialog_delete_title),"确定要抢单？", new SeizeClickListener(this));
			}
		}
	}

	/**
	 *  根据业务类型跳转
	 */
	private void openGroupChat() {
		// Type 1 joins the order's group by groupsign, and JoinGroupListener opens the chat on
		// success. Types 2 to 7 open a one-to-one chat right away, with color "1" for 2, 5, 6 and
		// 7, "2" for 3 and "3" for 4. Any other type opens nothing.
		if(carpoolType==1){
			ECGroupManager groupManager = ECDevice.getECGroupManager();
			groupManager.joinGroup(selectedOrder.getGroupsign(), "", new JoinGroupListener(this));
		}else if(carpoolType==3||carpoolType==2||carpoolType==5||carpoolType==6||carpoolType==7||carpoolType==4){
			Intent intent = new Intent();
			intent.setClass(this, ChattingActivity.class);
			if(carpoolType==2||carpoolType==5||carpoolType==6||carpoolType==7){
				intent.putExtra("color", "1");
			}else if(carpoolType==3){
				intent.putExtra("color", "2");
			}else if(carpoolType==4){
				intent.putExtra("color", "3");
			}
			intent.putExtra("voipAccount", selectedOrder.getVoipaccount());
			intent.putExtra("nickName", selectedOrder.getNickname());
			intent.putExtra("photoPath", selectedOrder.getPhotopath());
			startActivity(intent);
			// The list activity closes once the chat starts, so leaving the chat does not return
			// here.
			finish();
		}
	}

	//请求返回成功后会回调这里，处理返回的数据
	@Override
	public void onRequestSuccess(int requestCode, Object result) {
		switch (requestCode) {
		case REQUEST_TYPE_TWO:
			if (null != result) {
				if (result instanceof CommonRetParamsDto) {
					CommonRetParamsDto commonRetParamsDto = (CommonRetParamsDto) result;
					String ret = commonRetParamsDto.getRet();
					// Only ret "1" counts as a seized order; "-7" and "-5" show the server's msg,
					// and any other ret is dropped without feedback.
					if(ret.equals("1")){
						// The order is marked with status "1", removed from the adapter and
						// redrawn before the chat opens, because openGroupChat may finish this
						// activity.
						selectedOrder.setOrderstatus("1");
						ViewUtils.showToast("抢单成功！");
						RefreshViewBroadcaster.sendRefreshBroadcast(this,3,"");
						orderAdapter.getItems().remove(selectedOrder);
						orderAdapter.notifyDataSetChanged();
						// Sends one request that combines the selected order's VOIP account,
						// biz_info "3" and the message body from buildMessageParams.
						NetRequestBuilder.sendNetRequest(this, "1001", buildVoipParams(voipAccount),buildBizInfoParams(),buildMessageParams(selectedOrderId));
						openGroupChat();
					}else if(ret.equals("-7")){
						ViewUtils.showToast(commonRetParamsDto.getMsg());
					}else if(ret.equals("-5")){
						ViewUtils.showToast(commonRetParamsDto.getMsg());
					}
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onRequestError(int requestCode, VolleyError volleyError) {
	}

	protected Map<String, Object> buildVoipParams(String voip_account){
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("VOIP", voip_account);
		return body;
	}

	protected Map<String, Object> buildBizInfoParams() {
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("biz_info", "3");// 抢单消息
		return body;
	}
	/**
	 * Builds the message from the current user's name, photo and VOIP account plus the selected
	 * order's from and to locations and the business type, so selectedOrder must already be set.
	 */
	protected Map<String, Object> buildMessageParams(String orderId){
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("content", "抢了您的订单!");
		body.put("orderid", orderId);
		body.put("nickname", AppPrefs.getUserName(this.getApplicationContext()));
		UserInfoDtoForNewDone userInfoDto = UserInfoDao.getInstance().getUserInfo();
		body.put("photopath", userInfoDto.getPhotopath());
		body.put("voipaccount", userInfoDto.getVoipaccount());
		body.put("location_from", selectedOrder.getLocation_from());
		body.put("location_to", selectedOrder.getLocation_to());
		body.put("biztypeid", carpoolType);
		return body;
	}

	@Override
	protected int getListViewId() {
		return R.id.xlv_order_list;
	}

	@Override
	protected BaseAdapter createAdapter() {
		// Each call starts a new empty orderList shared with the adapter; this activity is passed
		// both as context and as the adapter's third argument.
		orderList = new ArrayList<ResponseBizTypeOrderDto>();
		orderAdapter = new CarOwnerOrderAdapter(this, orderList,this);
		return orderAdapter;
	}

	@Override
	protected int getEmptyHintId() {
		return 0;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.xlistview_layout;
	}

	@Override
	protected String getRequestPath() {
		return dealListPath;
	}

	@Override
	protected Class getModelClass() {
		return ResponseBizTypeOrderDto.class;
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

	@Override
	public void onMessageUpdate(String groupId, MessageDto messageDto) {
		// Opens the group chat for groupId with the sender's name and photo and the current
		// selectedOrderId.
		Intent intent = new Intent(this, ChattingActivity.class);
		intent.putExtra("color", "0");
		intent.putExtra("groupId", groupId);
		intent.putExtra("isGroup", true);
		intent.putExtra("orderid", selectedOrderId);
		intent.putExtra("nickName", messageDto.getUsername());
		intent.putExtra("photoPath", messageDto.getUserImage());
		startActivity(intent);
	}
}
