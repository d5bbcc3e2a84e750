/*
 * Shows the extra charges of one order. Charges are first looked up in ExtraChargeCache by the
 * orderId extra. If the cache has any, they are shown and no request is made. Otherwise the
 * adapter is bound to an empty list and the charges are requested from the server. Each returned
 * charge is stamped with the orderId and saved to the cache. The cache is then read again, and the
 * result is copied into the adapter's list in place.
 */
package com.cp.app.carpool.passenger;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cp.app.R;
import com.cp.app.base.BaseActivity;
import com.cp.app.cache.ExtraChargeCache;
import com.cp.app.dto.ExtraCharge;
import com.cp.app.dto.RequestExtraListDto;
import com.cp.app.dto.ResponseExtraListDto;
import com.cp.app.util.AppInfoProvider;
import com.cp.app.util.ViewUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**  
 * 附加费Activity
 */
public class ConfirmExtraActivity extends BaseActivity implements OnClickListener {
	/**附加费列表*/
	private static final int REQUEST_EXTRA_LIST = 0;
	
	private LinearLayout backView;
	private TextView titleView;
	/**
	 * extraList holds the latest cache result, and displayedList is the list the adapter holds. On
	 * a cache hit both name the same object.
	 */
	private List<ExtraCharge> extraList,displayedList;
	private ListView listView;
	private ExtraChargeAdapter adapter;
	private String orderId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirm_extra_layout);
		
		Bundle extras = getIntent().getExtras();
		// A missing orderId skips the cache lookup, so the server is asked with a null orderid.
		orderId = extras.getString("orderId");
		
		// Must run before the adapter is set, because it finds listView.
		initViews();
		if(orderId != null){
			extraList = ExtraChargeCache.getInstance().findExtraChargesByOrderId(orderId);
		}
		
		
		if(displayedList==null){
			displayedList = new ArrayList<ExtraCharge>();
		}
		if(extraList!=null && extraList.size()>0){
			//从缓存中获取的数据
			displayedList = extraList;
			
			//适配器数据设置
			adapter = new ExtraChargeAdapter(this,this,displayedList);
			// Cache hit: the cached list is shown directly and no request is sent.
			listView.setAdapter(adapter);
		}else{
			// The adapter gets the empty displayedList now, so the reply can fill that same list
			// later.
			adapter = new ExtraChargeAdapter(this,this,displayedList);
			listView.setAdapter(adapter);
			//从服务端获取附加费列表
			requestGet(REQUEST_EXTRA_LIST, "carpool/addition/additionlist", buildExtraListParams(), ResponseExtraListDto.class);
		}
		
		
	}

	private Map<String, String> buildExtraListParams() {
		RequestExtraListDto requestDto = new RequestExtraListDto();
		requestDto.setApp_info(AppInfoProvider.getAppInfo());
		RequestExtraListDto.ExtraOrderInfo order_info = new RequestExtraListDto.ExtraOrderInfo();
		order_info.setOrderid(orderId);
		requestDto.setAdditionlist_info(order_info);
		// The whole DTO is serialised by Gson into the single additionlist_map parameter.
		String infoJson = new Gson().toJson(requestDto);
		Map<String,String> localParams = new HashMap<String, String>();
		localParams.put("additionlist_map", infoJson);
		return localParams;
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.title_view);
		backView = (LinearLayout) findViewById(R.id.back_view);
		listView = (ListView) findViewById(2131230735);
		titleView.setText("附加费");
		backView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_view:
			finish();
			break;
		}
	}
	
	@Override
	protected void onRequestSuccess(int requestType, Object responseObject) {
		//附加费列表
		switch (requestType) {
		case REQUEST_EXTRA_LIST:
			if(responseObject instanceof ResponseExtraListDto){
				ResponseExtraListDto responseDto = (ResponseExtraListDto) responseObject;
				String ret = responseDto.getRet();
				if(ret.equals("1")){
					List<ExtraCharge> addition_list = responseDto.getAddition_list();
					if(addition_list!=null && addition_list.size()>0){
						for(int i=0;i<addition_list.size();i++){
							ExtraCharge charge = addition_list.get(i);
							// Stamping the orderId lets the cache lookup below, and later visits,
							// find these charges.
							charge.setOrderid(orderId);
							ExtraChargeCache.getInstance().saveOrUpdateExtraCharge(charge);
						}
					}
					// The list is read back from the cache, not taken from the reply, so charges
					// cached earlier for this order also appear.
					extraList = ExtraChargeCache.getInstance().findExtraChargesByOrderId(orderId);
					if(extraList!=null){
						// Cleared and refilled in place because the adapter keeps this list
						// reference. Assigning a new list would not reach the adapter.
						displayedList.clear();
						displayedList.addAll(extraList);
						adapter.notifyDataSetChanged();
					}
				}else{
					// Any ret other than "1" shows the server's msg as a toast and leaves the list
					// unchanged.
					ViewUtils.showToast(responseDto.getMsg());
				}
			}
			break;
		}
	}

	/**
	 * Errors are ignored, so a failed request leaves the list empty.
	 */
	@Override
	protected void onRequestError(int arg0, VolleyError arg1) {
		
	}

}
