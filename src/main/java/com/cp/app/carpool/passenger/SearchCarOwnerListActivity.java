/*
 * Lists drivers that match a passenger's trip and opens a driver's route detail when one is
 * tapped. readArguments takes the trip either from the OrderDao record named by the "orderid"
 * extra or from separate extras, then requests carpool/order/finddriverlist. getRequestParams
 * copies the trip and the current pageIndex into orderInfo and turns it, together with the app
 * info, into JSON under "finddriverlist_map". Tapping a row forwards that row's myrouteid along
 * with the order id, business type and passenger count.
 */
package com.cp.app.carpool.passenger;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cp.app.R;
import com.cp.app.base.XListViewBaseActivity;
import com.cp.app.cache.OrderDao;
import com.cp.app.dto.RequestAppInfoDto;
import com.cp.app.dto.passenger.OrderInfo;
import com.cp.app.util.AppInfoProvider;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchCarOwnerListActivity extends
		XListViewBaseActivity<OrderInfo> implements OnClickListener {
	private View backButton;
	private TextView titleText;

	private static final int REQUEST_FIND_DRIVER = 1;

	private String findDriverPath = "carpool/order/finddriverlist";

	private String goLocation;
	private String toLocation;
	private int bizType;
	private OrderInfo orderInfo;
	private String fromLat;
	private String fromLng;
	private String toLat;
	private String toLng;

	private Intent intent;
	private String orderId;
	private String passengerNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initTitle();
		readArguments();
	}

	private void initTitle() {
		titleText = (TextView) findViewById(R.id.title_text);
		backButton = findViewById(R.id.back_layout);

		titleText.setText(R.string.string_car_owner);

		backButton.setOnClickListener(this);
	}

	private void readArguments() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			orderId = bundle.getString("orderid");
			if (orderId != null) {
				// With an orderid, the trip comes from the stored order, so a record must exist
				// for that id or the getters below fail.
				orderInfo = OrderDao.getInstance().getOrderInfo(this, orderId);
				goLocation = orderInfo.getLocation_from();
				toLocation = orderInfo.getLocation_to();
				fromLat = orderInfo.getFrom_lat();
				fromLng = orderInfo.getFrom_lng();
				toLat = orderInfo.getTo_lat();
				toLng = orderInfo.getTo_lng();
				bizType = orderInfo.getBiztypeid();
				passengerNum = orderInfo.getPassenger_num();
			} else {
				goLocation = bundle.getString("goLocation");
				toLocation = bundle.getString("toLocation");
				fromLat = bundle.getString("goLat");
				fromLng = bundle.getString("goLng");
				toLat = bundle.getString("toLat");
				toLng = bundle.getString("toLng");
				bizType = bundle.getInt("biztypeid");
				passengerNum = bundle.getString("passenger_num");
			}
		}
		// The first page is requested even when no extras arrived, in which case the trip fields
		// are null and bizType is 0.
		requestGet(REQUEST_FIND_DRIVER, findDriverPath, getRequestParams(),
				OrderInfo.class);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			finish();
			break;

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		position = position - 1; // 第 0 行是 XListView 的下拉头
		intent = new Intent(this, CarOwnerRouteDetailActivity.class);
		Bundle bundle = new Bundle();

		// The shifted index selects the tapped driver; only its myrouteid is forwarded from the
		// row.
		bundle.putString("myrouteid",
				((OrderInfo) getListAdapter().getItem(position)).getMyrouteid());
		bundle.putString("orderid", orderId);
		bundle.putInt("biztypeid", bizType);
		bundle.putString("passenger_num", passengerNum);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	protected int getListViewId() {
		return R.id.pull_dropdown_listview;
	}

	@Override
	protected BaseAdapter createAdapter() {
		List<OrderInfo> list = new ArrayList<OrderInfo>();
		OrderInfoAdapter adapter = new OrderInfoAdapter(this, list);
		return adapter;
	}

	@Override
	protected int getEmptyHintId() {
		return 0;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.orderinfo_list_item;
	}

	@Override
	protected Map<String, String> getRequestParams() {
		Map<String, String> map = new HashMap<String, String>();

		// These objects are created once and reused for every page, so each call only overwrites
		// the trip fields and the page. When readArguments loaded a stored order, that same object
		// is reused here.
		if (requestParams2 == null) {
			requestParams2 = new HashMap<String, Object>();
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

		orderInfo.setBiztypeid(bizType);
		// The page is sent as text, e.g. pageIndex 2 becomes "2".
		orderInfo.setPage(String.valueOf(pageIndex));

		orderInfo.setLocation_from(goLocation);
		orderInfo.setLocation_to(toLocation);
		orderInfo.setFrom_lat(fromLat);
		orderInfo.setFrom_lng(fromLng);
		orderInfo.setTo_lat(toLat);
		orderInfo.setTo_lng(toLng);

		requestParams2.put("app_info", appInfo);
		requestParams2.put("order_info", orderInfo);
		// The server gets one field whose value is the JSON of both objects, keyed app_info and
		// order_info.
		map.put("finddriverlist_map", gson.toJson(requestParams2));
		return map;
	}

	private Map<String, Object> requestParams2;
	private Gson gson;
	private RequestAppInfoDto appInfo;

	@Override
	protected String getRequestPath() {
		return findDriverPath;
	}

	@Override
	protected Class<OrderInfo> getModelClass() {
		return OrderInfo.class;
	}

	@Override
	public void onRequestError(int requestType, VolleyError error) {
	}
}
