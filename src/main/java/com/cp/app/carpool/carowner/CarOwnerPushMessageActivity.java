/*
 * Shows one ride-request notification to the car owner and records the owner's answer to it. The
 * notification is read from NotifyMessageDao using the "sysMsgId" intent extra. Its btnstate field
 * decides which buttons are shown: null means pending, "2" means handled and "3" means expired or
 * cancelled. Refusing sends the refusal message at once and saves state "2". Agreeing first calls
 * the approve-ride endpoint, and onRequestSuccess then updates btnstate, saves it and, on success,
 * sends the agree message. initViews must run before initData, because initData changes the button
 * views.
 */
package com.cp.app.carpool.carowner;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.cp.app.R;
import com.cp.app.base.BaseActivity;
import com.cp.app.cache.NotifyMessageDao;
import com.cp.app.cache.UserInfoDao;
import com.cp.app.dto.NotifyMessageDtoUpdateForValidNew;
import com.cp.app.dto.RequestAppInfoDto;
import com.cp.app.dto.carowner.RequestCarOwnerParamsDto;
import com.cp.app.dto.carowner.ResponseAgreeRideDto;
import com.cp.app.dto.passenger.CommonRetParamsDto;
import com.cp.app.dto.passenger.OrderInfo;
import com.cp.app.dto.person.UserInfoDtoForNewDone;
import com.cp.app.net.NetRequestBuilder;
import com.cp.app.util.AppInfoProvider;
import com.cp.app.util.AppPrefs;
import com.cp.app.util.RefreshViewBroadcaster;
import com.cp.app.util.TimeUtils;
import com.cp.app.util.ViewUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.synelix.sdk.ECChatManager.OnSendMessageListener;
import com.synelix.sdk.ECError;
import com.synelix.sdk.im.ECMessage;

import java.util.HashMap;
import java.util.Map;

public class CarOwnerPushMessageActivity extends BaseActivity implements OnClickListener,OnSendMessageListener {

	/**
	 * Request flag for the approve call; onRequestSuccess and onRequestError use it to tell that
	 * reply apart.
	 */
	private static final int APPROVE_RIDE_REQUEST = 1;
	private static final String APPROVE_RIDE_PATH = "carpool/driver/approveride";
	private static final String APPROVE_RIDE_MAP_KEY = "approveride_map";

	private TextView statusView;
	/**
	 * Row id of the notification in the local store; 0 means no "sysMsgId" extra was passed, and
	 * the screen then closes.
	 */
	int sysMsgId;
	private TextView locationFromView;
	private TextView locationToView;
	private TextView timeView;
	private TextView amountView;
	private TextView agreeButton;
	private TextView refuseButton;
	protected int requestFlag;
	/**
	 * The one notification record this screen works on; every button action reads it and writes it
	 * back.
	 */
	private NotifyMessageDtoUpdateForValidNew notifyMessage;
	private RequestCarOwnerParamsDto carOwnerParams;
	private RequestAppInfoDto appInfo;
	private OrderInfo orderInfo;
	private Gson gson;
	private int bizType;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carowner_push_message);
		initViews();
		initData();
	}

	private void initViews() {
		statusView = (TextView) findViewById(R.id.txt_status);
		locationFromView = (TextView) findViewById(R.id.txt_from);
		locationToView = (TextView) findViewById(R.id.txt_to);
		timeView = (TextView) findViewById(R.id.txt_time);
		amountView = (TextView) findViewById(R.id.txt_amount);
		agreeButton = (TextView) findViewById(R.id.txt_agree_btn);
		refuseButton = (TextView) findViewById(R.id.txt_refuse_btn);
		agreeButton.setOnClickListener(this);
		refuseButton.setOnClickListener(this);
		findViewById(R.id.img_back).setOnClickListener(this);
		 
	}

	private void initData() {
		RefreshViewBroadcaster.sendRefreshBroadcast(this, 6, "");
		// The lookup only runs for a nonzero id, so a missing extra leaves notifyMessage null and
		// reaches the finish() below.
		sysMsgId = getIntent().getIntExtra("sysMsgId", 0);
		if(sysMsgId!=0){
		notifyMessage = NotifyMessageDao.getInstance().getNotify(
				WhereBuilder.b("id", "=", sysMsgId));
		}
		// Return after finish() so nothing below dereferences the null record.
		if(notifyMessage==null){
			finish();
			return;
		}
		// A pending notification gets "1" here only in memory; nothing is saved until the owner
		// refuses or the server replies to an agree.
		if(notifyMessage.getBtnstate()==null){
			notifyMessage.setBtnstate("1");
			agreeButton.setClickable(true);
			agreeButton.setVisibility(View.VISIBLE);
			refuseButton.setClickable(true);
			refuseButton.setText("拒绝");
			agreeButton.setText("同意");
		}else if(notifyMessage.getBtnstate()!=null&&notifyMessage.getBtnstate().equals("2")){
			agreeButton.setClickable(false);
			agreeButton.setVisibility(View.GONE);
			refuseButton.setClickable(false);
			refuseButton.setText("已处理");
		}else  if(notifyMessage.getBtnstate()!=null&&notifyMessage.getBtnstate().equals("3")){
			agreeButton.setClickable(false);
			agreeButton.setVisibility(View.GONE);
			refuseButton.setClickable(false);
			refuseButton.setText("已失效");
		}
		// biztypeid is stored as a string; a null or non-numeric value throws
		// NumberFormatException here.
		bizType = Integer.valueOf(notifyMessage.getBiztypeid());
        // Types 2, 5, 6 and 7 all share the long-term look. Type 3 and type 4 each have their own
        // look. Any other type keeps the layout's default status view.
        if (bizType == 2||bizType == 5||bizType == 6||bizType == 7) {
            showStatus(R.string.txt_status_long_term, R.color.bg_long_term);
        } else if (bizType == 3) {
            showStatus(R.string.txt_status_150, R.color.bg_short_term);
        } else if (bizType == 4) {
            showStatus(R.string.txt_status_pool, R.color.bg_longer_term);
        }

        locationFromView.setText(notifyMessage.getLocation_from());
        locationToView.setText(notifyMessage.getLocation_to());
        timeView.setText(TimeUtils.formatDateWithWeek(notifyMessage.getGo_time()));
        amountView.setText("\uffe5" + notifyMessage.getAmount());
	}
	/**
	 * Gives the agree button the same background colour as the status banner, so both match the
	 * business type.
	 */
	private void showStatus(int strId, int colorId) {
        statusView.setText(strId);
        statusView.setBackgroundResource(colorId);
        agreeButton.setBackgroundResource(colorId);
    }

	@Override
	public void onClick(View v) {
		  switch (v.getId()) {
		  case R.id.txt_refuse_btn:
			 //发送消息请求
				NetRequestBuilder.sendNetRequest(this,
						"1001", buildVoipParams(notifyMessage.getVoipaccount()),
						isLoadingEnabled(), buildRefuseMessage(notifyMessage.getOrderid()));
				// Unlike agree, refuse marks the record handled and saves it without waiting for
				// any reply.
				notifyMessage.setBtnstate("2");
				NotifyMessageDao.getInstance().saveOrUpdateNotify(this, notifyMessage);
				agreeButton.setClickable(false);
				agreeButton.setVisibility(View.GONE);
				refuseButton.setClickable(false);
				refuseButton.setText("已处理");
			break;
		// Agreeing only sends the approval request. The buttons and the stored state change later,
		// in onRequestSuccess, depending on the reply.
		case R.id.txt_agree_btn:
			approveRide();
			break;
			
		case R.id.img_back:
			finish();
			break;
		}
	}

	@Override
	public void onRequestSuccess(int flag, Object result) {
		 switch (flag) {
		case APPROVE_RIDE_REQUEST:
		if (result instanceof ResponseAgreeRideDto) {
					ResponseAgreeRideDto responseAgreeRide = (ResponseAgreeRideDto)result;
					// ret "1" means approved: the record is saved as handled ("2") before the
					// agree message goes out to the passenger.
					if (responseAgreeRide.getRet().equals("1")) {
						 // 发送同意给司乘人员
						//更新UI
						agreeButton.setClickable(false);
						agreeButton.setVisibility(View.GONE);
						refuseButton.setClickable(false);
						refuseButton.setText("已处理");
						notifyMessage.setBtnstate("2");
						NotifyMessageDao.getInstance().saveOrUpdateNotify(this, notifyMessage);
						
						if (notifyMessage == null) {
							notifyMessage = new NotifyMessageDtoUpdateForValidNew();
						}
						//发送消息请求
						NetRequestBuilder.sendNetRequest(this,
								"1001", buildVoipParams(notifyMessage.getVoipaccount()),
								buildAgreeBizInfo(), buildAgreeMessage(notifyMessage.getOrderid()));

					} else if(responseAgreeRide.getRet().equals("-7")){
						agreeButton.setClickable(false);
						agreeButton.setVisibility(View.GONE);
						refuseButton.setClickable(false);
						refuseButton.setText("已失效");
						notifyMessage.setBtnstate("3");
						NotifyMessageDao.getInstance().saveOrUpdateNotify(this, notifyMessage);
						ViewUtils.showToast(responseAgreeRide.getMsg());
					}else{
						// Any other ret leaves the buttons and the stored state unchanged, so the
						// owner can tap agree again.
						Toast.makeText(this, "同意失败，请检查网络", Toast.LENGTH_LONG).show();
					}
				}else  if(result instanceof CommonRetParamsDto){
					CommonRetParamsDto common=(CommonRetParamsDto)result;
					// For "-4", the record is fetched again from the store by sysMsgId and marked
					// valid "1". The in-memory notifyMessage is left unchanged.
					if("-4".equals(common.getRet())){
						NotifyMessageDtoUpdateForValidNew nmdufvn = NotifyMessageDao.getInstance().getNotify(WhereBuilder.b("id", "=", sysMsgId));
						if (nmdufvn != null) {
							nmdufvn.setValid("1");
							NotifyMessageDao.getInstance().saveOrUpdateNotify(this, nmdufvn);
						}
					}else if(common.getRet().equals("-7")){
						agreeButton.setClickable(false);
						agreeButton.setVisibility(View.GONE);
						refuseButton.setClickable(false);
						refuseButton.setText("已取消");
						notifyMessage.setBtnstate("3");
						notifyMessage.setValid("2");
						NotifyMessageDao.getInstance().saveOrUpdateNotify(this, notifyMessage);
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 同意乘坐
	 */
	private void approveRide() {
		// The request DTOs, the app info and Gson are created on the first call and reused after
		// that. Each call overwrites only the order id and route id taken from the notification.
		Map<String, String> map = new HashMap<String, String>();
		if (carOwnerParams == null) {
			carOwnerParams = new RequestCarOwnerParamsDto();
		}
		if (appInfo == null) {
			appInfo = AppInfoProvider.getAppInfo();
		}
		if (orderInfo == null) {
			orderInfo = new OrderInfo();
		}
		if (gson == null) {
			gson = new Gson();
		}
		carOwnerParams.setApp_info(appInfo);
		orderInfo.setOrderid(notifyMessage.getOrderid());
		orderInfo.setMyrouteid(notifyMessage.getMyrouteid());
		carOwnerParams.setOrder_info(orderInfo);
		String params = gson.toJson(carOwnerParams);
		// The whole request is sent as one JSON string under a single key. The reply is parsed as
		// ResponseAgreeRideDto and handled under APPROVE_RIDE_REQUEST.
		map.put(APPROVE_RIDE_MAP_KEY, params);
		requestGet(APPROVE_RIDE_REQUEST, APPROVE_RIDE_PATH, map, ResponseAgreeRideDto.class);

	}

	@Override
	public void onRequestError(int flag, VolleyError volleyError) {
	      switch (flag) {
	            // A failed approve call changes nothing on screen; the buttons stay active so the
	            // owner can retry.
	            case APPROVE_RIDE_REQUEST:            	
	                break;
	            default:
	                break;
	        }
	}

	 @Override
	    public void onComplete(ECError arg0) {
	    }

	    @Override
	    public void onProgress(int arg0, int arg1) {
	    }

	    @Override
	    public void onSendMessageComplete(ECError
	    		arg0, ECMessage arg1) {
	    }
	    
	    
    /**
     * Builds the recipient map for NetRequestBuilder: a single "VOIP" entry with the account of
     * the user to be told.
     */
    protected Map<String, Object> buildVoipParams(String VOIP){
    	Map<String, Object> params = new HashMap<String, Object>();
        params.put("VOIP", VOIP);
		return params;
    }
	protected Map<String, Object> isLoadingEnabled() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("biz_info", "4");
		return params;
	}

	

	/**
	 * The refusal payload pairs the owner's own nickname, photo and VOIP account with the
	 * notification's order, route ends and numeric bizType. The receiver can then show who
	 * answered and for which trip.
	 */
	protected Map<String, Object> buildRefuseMessage(String orderId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("content", "拒绝了您的搭车请求!");
		params.put("orderid", orderId);
		params.put("nickname", AppPrefs.getUserName(getApplicationContext()));
		UserInfoDtoForNewDone userinfo = UserInfoDao.getInstance().getUserInfo();
		params.put("photopath", userinfo.getPhotopath());
		params.put("voipaccount", userinfo.getVoipaccount());
		params.put("location_from", notifyMessage.getLocation_from());
		params.put("location_to", notifyMessage.getLocation_to());
		params.put("biztypeid", bizType);
		return params;
	}
	

	protected Map<String, Object> buildAgreeBizInfo() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("biz_info", "3");

		return params;
	}

	/**
	 * Carries the same fields as buildRefuseMessage; only the content text differs, and the two
	 * use different biz_info maps.
	 */
	protected Map<String, Object> buildAgreeMessage(String orderid) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("content", "同意了您的搭车请求!");
		params.put("nickname", AppPrefs.getUserName(getApplicationContext()));
		UserInfoDtoForNewDone userinfo = UserInfoDao.getInstance().getUserInfo();
		params.put("photopath", userinfo.getPhotopath());
		params.put("voipaccount", userinfo.getVoipaccount());
		params.put("orderid", orderid);
		params.put("location_from", notifyMessage.getLocation_from());
		params.put("location_to", notifyMessage.getLocation_to());
		params.put("biztypeid", bizType);
		return params;
	}
}
