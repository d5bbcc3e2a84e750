/*
 * Lists the car owner's published routes of a single business type, which is chosen from the
 * "title" extra. The local PublishTripRouteCache is the source of what is shown. Routes loaded
 * from the server are added to it when their myrouteid is not yet stored, and the list is then
 * re-read from the cache and filtered by bizType. A long press selects a route and opens a
 * confirmation dialog; cancelRoute sends that route's id. On success the route is deleted from the
 * cache and the list is reloaded. When the add screen returns data, the list is reloaded from the
 * cache for the returned type.
 */
package com.cp.app.carpool.carowner;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cp.app.R;
import com.cp.app.base.ListCacheChecker;
import com.cp.app.base.XListViewBaseActivity;
import com.cp.app.cache.PublishTripRouteCache;
import com.cp.app.dto.RequestAppInfoDto;
import com.cp.app.dto.carowner.PublishTripRouteDto;
import com.cp.app.dto.carowner.RequestCarOwnerParamsDto;
import com.cp.app.dto.carowner.RequestCarOwnerParamsDto.RequestPublishTripRouteInfoDto;
import com.cp.app.dto.carowner.RequestOrderListDto;
import com.cp.app.dto.carowner.RequestOrderListDto.RouteInfoDto;
import com.cp.app.dto.passenger.CommonRetParamsDto;
import com.cp.app.util.AppInfoProvider;
import com.cp.app.util.DialogHelper;
import com.cp.app.util.ViewUtils;
import com.cp.app.widget.view.ImageListView;
import com.cp.app.widget.view.xlistview.XListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the car owner's published routes of one business type and lets them be added or cancelled.
 */
public class CarownerPublishRouteActivity extends XListViewBaseActivity implements
        OnClickListener, OnItemLongClickListener,ListCacheChecker {
	private static final int CANCEL_ROUTE_REQUEST = 1;
	private static final int LIST_ROUTE_REQUEST = 2;
	private static final int ADD_ROUTE_REQUEST = 3;
	private static String TAG = "CarownerPublishShortActivity";

	/**
	 * Holds 2, 3 or 4, derived from the title or from the result returned by the add screen. It
	 * stays 0 when the title matches none of the three titles, and cache queries then use "0".
	 */
	int bizType;

	private Bundle extras;
	private List<PublishTripRouteDto> routeList;
	
	private LinearLayout backLayout;
	private LinearLayout addLayout;
	private TextView titleView;
	private TextView addTextView;
	private String title;
	private List<PublishTripRouteDto> routes;
	private PublishTripRouteAdapter adapter;
	private RequestCarOwnerParamsDto carOwnerParams;
	private RequestPublishTripRouteInfoDto routeInfo;
	private RequestAppInfoDto appInfo;
	private PublishTripRouteDto selectedRoute;
	private String selectedRouteId;
	/**
	 * A copy of selectedRouteId taken when the cancel request is sent. A later long press can
	 * change selectedRouteId while the request is still pending.
	 */
	private String cancellingRouteId;
	private RelativeLayout headerLayout;
	private RequestAppInfoDto cachedAppInfo;
	
	private String CANCEL_ROUTE_PATH = "carpool/driver/cancelroute";
	private String CANCEL_ROUTE_MAP_KEY = "cancelroute_map";
	private String LIST_ROUTE_PATH = "carpool/driver/routelist";
	private String LIST_ROUTE_MAP_KEY = "routelist_map";
	
	/**
	 * Values 1, 2 and 3 map to bizType 2, 3 and 4. initTitle and onActivityResult use the same
	 * pairing.
	 */
	private int carOwnerType = 0;
	private ImageListView listView2;
	private TextView emptyView2;
	private RequestOrderListDto orderParams = null;
	private RouteInfoDto routeInfoDto = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews must run first, because initTitle reads the title and headerLayout that it
		// sets.
		initViews();
		initTitle();
		setDataListener(this);
		
		// 首页替换列表(缓存中的路线与服务器返回的同一批)
		refresh();
	}

	private void initViews() {
		 // The intent must carry extras with a "title" string, or initTitle fails when it calls
		 // title.equals.
		 extras = getIntent().getExtras();
		 title = extras.getString("title");
		 XListView listView = (XListView) findViewById(R.id.pull_refresh_list);
		// 标题
		headerLayout = (RelativeLayout) findViewById(R.id.rl_header_title);
		backLayout = (LinearLayout) findViewById(R.id.img_back);
		addLayout = (LinearLayout) findViewById(R.id.lly_add_route);
		titleView = (TextView) findViewById(R.id.txt_title);
		addTextView = (TextView) findViewById(R.id.txt_add);
		emptyView2 = (TextView) findViewById(R.id.txt_empty_hint);
		listView2 = (ImageListView) findViewById(R.id.pull_refresh_list);
		// 监听
		listView2.setOnItemLongClickListener(this);
		
		addLayout.setVisibility(View.VISIBLE);
		backLayout.setOnClickListener(this);
		addLayout.setOnClickListener(this);
	}

	private void initTitle() {
		// The title is compared with three string resources. For example, the long-term title
		// gives carOwnerType 1, bizType 2 and the long-term header colour.
		if (title.equals(getResources().getString(R.string.txt_title_long_term))) {
			carOwnerType = 1;
			bizType = 2;
			headerLayout.setBackgroundResource(R.color.bg_long_term);
		} else if (title.equals(getResources().getString(R.string.txt_title_150))) {
			carOwnerType = 2;
			bizType = 3;
			headerLayout.setBackgroundResource(R.color.bg_short_term);
		} else if (title.equals(getResources().getString(R.string.txt_title_pool))) {
			carOwnerType = 3;
			bizType = 4;
			headerLayout.setBackgroundResource(R.color.bg_longer_term);
		}

		titleView.setText(title);
		addTextView.setText("添加");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.lly_add_route:
			// The title is passed on so the add screen knows which type is being added; the type
			// comes back under "carowner_type".
			Intent intent = new Intent(this, CarOwnerPublishAddActivity.class);
			Bundle bundle = new Bundle();
		    bundle.putString("title", title);
		    intent.putExtras(bundle);
			startActivityForResult(intent, ADD_ROUTE_REQUEST);
		}
		
	}

	
	// listview////////////////////////////////////////////////////////////////////
	
	@Override
	protected void onListLoaded(List dtoList) {
		//保存到数据库
		if (dtoList!=null&&dtoList.size()>0) {
			// A route is stored only when no cached route has its myrouteid, so routes already
			// cached keep their stored values.
			for (int i = 0; i < dtoList.size(); i++) {
				if(dtoList.get(i) instanceof PublishTripRouteDto){
					PublishTripRouteDto dto = (PublishTripRouteDto) dtoList.get(i);
					String id = dto.getMyrouteid();
					PublishTripRouteDto pub  = PublishTripRouteCache.getInstance().findRoute(this,id);
					if(pub==null){
					PublishTripRouteCache.getInstance().saveRoute(this,
							((PublishTripRouteDto) dtoList.get(i)));
					}
				}

			}
		}
		// The list shown is every cached route of this bizType, not just the page that was loaded.
		routeList = PublishTripRouteCache.getInstance().findRoutesByBizType(this, String.valueOf(bizType));
		routes = routeList;
		if (routes != null && routes.size() > 0) {
			
			adapter.setItems(routes);
			 adapter.notifyDataSetChanged();
			 emptyView2.setVisibility(View.GONE);
		 }else{
			 
			 emptyView2.setVisibility(View.VISIBLE);
		} 
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returned intent with extras is handled here, whatever the request code. A missing
		// "carowner_type" reads as 0 and leaves bizType unchanged.
		if (data!=null) {
			Bundle bundle = data.getExtras();
			carOwnerType = bundle.getInt("carowner_type");
			if (carOwnerType == 1) {
				 bizType = 2;
			}else if (carOwnerType == 2) {
				 bizType = 3;
			}else if (carOwnerType == 3) {
				 bizType = 4;
			}
			routeList = PublishTripRouteCache.getInstance().findRoutesByBizType(this, String.valueOf(bizType));
			routes = routeList;
			adapter.setItems(routes);
			adapter.notifyDataSetChanged();
			if(routeList != null && routeList.size()>0){
				emptyView2.setVisibility(View.GONE);
				// With fewer than 10 cached routes, loading more is turned off; for example, 7
				// routes turns it off and 12 leaves it on.
				if (routeList.size()<10) {
					listView.setPullLoadEnable(false);
				}
			}else{
				emptyView2.setVisibility(View.VISIBLE);
			}
			
		}
	}
	
	@Override
	protected int getListViewId() {
		return R.id.pull_refresh_list;
	}

	@Override
	protected BaseAdapter createAdapter() {
		// The list is created if it does not exist yet, so the adapter always gets a non-null
		// list. The adapter is kept for the later setItems calls.
		if (routes == null) {
			routes = new ArrayList<PublishTripRouteDto>();
		}
		adapter = new PublishTripRouteAdapter(this, routes);
		return adapter;
	}

	@Override
	protected int getEmptyHintId() {
		return 0;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_listview_base_no_dialog;
	}
	@Override
	protected Map<String, String> getRequestParams() {
		// List loads set cacheFirst to true; cancelRoute sets it to false before its own request.
		cacheFirst = true;
		
		carOwnerParams = new RequestCarOwnerParamsDto();
		 //封装RouteDto
		Map<String, String> map = new HashMap<String, String>();
		appInfo = new RequestAppInfoDto();
		routeInfo = carOwnerParams.new RequestPublishTripRouteInfoDto();
			//封装appifo
	        appInfo = AppInfoProvider.getAppInfo();
			//封装routeifo
	        routeInfo.setPage(String.valueOf(pageIndex));
	        routeInfo.setBiztypeid(String.valueOf(bizType));
	        

	//封装params
	     carOwnerParams.setApp_info(appInfo);
	     carOwnerParams.setRoute_info(routeInfo);
	//封装map
		 String params = "";
		 Gson gson = new Gson();
		 params = gson.toJson(carOwnerParams);
		 map.put(LIST_ROUTE_MAP_KEY, params);
		return map;
	}

	@Override
	protected String getRequestPath() {
		return LIST_ROUTE_PATH;
	}
	@Override
	protected Class getModelClass() {
		return PublishTripRouteDto.class;
	}

	@Override
	public boolean isCacheValid() {
		return false;
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}

	/**
	 * long click listener
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// The position is shifted by one, so list row 1 maps to adapter item 0. The chosen id is
		// kept for cancelRoute.
		selectedRoute = (PublishTripRouteDto) adapter.getItems().get(position-1);
		selectedRouteId = selectedRoute.getMyrouteid();
		DialogHelper.createConfirmCancelDialog(this, "提示",
                    "确定要取消行程?",
                    new PublishRouteClickListener(this));
		// Returning false leaves the long press unconsumed.
		return false;
	}
	 @Override
	    public void onRequestError(int flag, VolleyError volleyError) {
	        switch (flag) {
	        case LIST_ROUTE_REQUEST:
	            break;
	        case CANCEL_ROUTE_REQUEST :
	            break;
	        default :
	            break;
	        }
	    }
	@Override
	public void onRequestSuccess(int flag, Object result) {
 	  	switch (flag) {
			case CANCEL_ROUTE_REQUEST :
				if (result instanceof CommonRetParamsDto) {
					CommonRetParamsDto cancelRouteParams = (CommonRetParamsDto)result;
					// Only ret "1" changes the cache and the list; any other ret just shows the
					// server's message.
					if (cancelRouteParams.getRet().equals("1")) {
				        ViewUtils.showToast("删除成功");  
				        // This deletes the route whose id was sent in the cancel request.
				        PublishTripRouteCache.getInstance().deleteRoute(this, cancellingRouteId);
				        routeList = PublishTripRouteCache.getInstance().findRoutesByBizType(this, String.valueOf(bizType));
						routes = routeList;
				        adapter.setItems(routes);
				        adapter.notifyDataSetChanged();
				        
					}else{
						ViewUtils.showToast(cancelRouteParams.getMsg());
					}
				}
			default :
				break;
		}
	}
	
	final void cancelRoute() {
		// This request is not served from the cache. getRequestParams turns cache-first back on
		// for list loads.
		cacheFirst = false;
		 Map<String, String> map = new HashMap<String, String>();
		 if (orderParams == null) {
			orderParams = new RequestOrderListDto();
		}
		if (cachedAppInfo == null) {
			cachedAppInfo = AppInfoProvider.getAppInfo();
		}
		if (routeInfoDto == null) {
			routeInfoDto = orderParams.new RouteInfoDto();
		}
		orderParams.setApp_info(cachedAppInfo);
		// selectedRouteId must have been set by a long press beforehand. Its value is copied here,
		// at send time, for the success handler.
		cancellingRouteId = selectedRouteId;
		routeInfoDto.setMyrouteid(selectedRouteId);
		orderParams.setRoute_info(routeInfoDto);
		String params = new Gson().toJson(orderParams);
		 map.put(CANCEL_ROUTE_MAP_KEY, params);
		 // The reply is parsed as CommonRetParamsDto and handled under CANCEL_ROUTE_REQUEST in
		 // onRequestSuccess.
		 requestGet(CANCEL_ROUTE_REQUEST, CANCEL_ROUTE_PATH, map, CommonRetParamsDto.class);
	}

}
