/*
 * Drives the car-owner home screen: a banner carousel, three order-count labels, four category
 * tiles and a publish button. onCreateView registers the refresh receiver, measures the screen
 * width, binds views and any cached banner, then requests banner data. A successful banner reply
 * syncs the photo cache, rebuilds the carousel and chains the order-count request, whose reply
 * sets the counts, marks rises with an arrow and saves them to preferences. The publish button
 * toggles a popup supplied through setPublishPopup; its three listeners either open a route screen
 * or validate the user first, passing the choice through pendingType.
 */
package com.cp.app.main;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cp.app.R;
import com.cp.app.base.BaseFragment;
import com.cp.app.carpool.carowner.CarOwnerDoSeizeActivity;
import com.cp.app.carpool.carowner.CarownerPublishRouteActivity;
import com.cp.app.carpool.carowner.MoreBizTypeOrderActivity;
import com.cp.app.cache.RequestPhotoCache;
import com.cp.app.cache.UserInfoDao;
import com.cp.app.dto.RequestValidInfoDto;
import com.cp.app.dto.ValidInfoDto;
import com.cp.app.dto.carowner.RequestCarOwnerParamsDto;
import com.cp.app.dto.carowner.RequestPhotoCarOwnerParamsDto;
import com.cp.app.dto.carowner.ResponseCarOwnerBannerPhotoDto;
import com.cp.app.dto.carowner.ResponseGrabOrderNumDto;
import com.cp.app.dto.person.UserInfoDtoForNewDone;
import com.cp.app.util.AppInfoProvider;
import com.cp.app.util.AppPrefs;
import com.cp.app.util.ViewUtils;
import com.cp.app.widget.view.ActionPopupWindow;
import com.cp.app.widget.view.AutoScrollViewPager;
import com.cp.app.widget.view.BannerPagerAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 网约人界面Fragment
 */
@SuppressLint("ValidFragment")
public class CarOwnerFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Request codes passed to requestGet and matched in onRequestSuccess; RefreshReceiver sends
	 * the literal 2, so REQUEST_RECORD must keep that value.
	 */
	private final static int REQUEST_BANNER = 1; //轮播图请求
	private final static int REQUEST_RECORD = 2; //任务数量
	private final static int REQUEST_DRIVER_VALID = 3; //验证是否能发布路线
	
	/**
	 * 轮播图的页面控制
	 */
	private AutoScrollViewPager bannerPager;
	/**
	 * Holds one dot per entry of bannerPaths, in the same order, so a pager position indexes its
	 * dot directly; rebuildIndicators refills this container and indicatorViews together.
	 */
	private LinearLayout indicatorContainer;
	private ArrayList<ImageView> indicatorViews = new ArrayList<ImageView>();
	/**轮播图数据源*/
	private List<String> bannerPaths; 
	
	/**
	 * 展示四大功能列表内容的Views
	 */
	private FrameLayout type1Layout, type2Layout, type3Layout,type4Layout;
	
	/**
	 * 发布行程的Image
	 */
	private ImageView publishImage;
	
	/**
	 * 显示订单任务数
	 */
	private TextView orderCount1Text, orderCount2Text, orderCount3Text;
	
	/**
	 * 显示更新标记
	 */
	private TextView type1BadgeText, type2BadgeText, type3BadgeText, type4BadgeText;
	
	/**屏幕宽度*/
	private int screenWidth;
	
	/**
	 * 显示行程发布类型菜单的PopupWindow
	 */
	private ActionPopupWindow publishPopup;
	
	/**订单任务按钮布局*/
	private LinearLayout firstOrderLayout, secondOrderLayout, thirdOrderLayout;
	
	/**
	 * Inflated once per onCreateView and returned as the fragment's view.
	 */
	private View rootView;
	
	/**
	 * Plain factory; no arguments bundle is attached.
	 */
	public static final CarOwnerFragment newInstance() {
		CarOwnerFragment fragment = new CarOwnerFragment();
		return fragment;
	}
	
	/**
	 * Replaced with a fresh object on every createDriverRecordMap call.
	 */
	private RequestCarOwnerParamsDto driverRecordParams;
	
	/**
	 * The popup stays null until setPublishPopup is called from outside; while it is null, a click
	 * on the publish button does nothing.
	 */
	public ActionPopupWindow getPublishPopup() {
		return publishPopup;
	}

	public void setPublishPopup(ActionPopupWindow actionPopupWindow) {
		this.publishPopup = actionPopupWindow;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {


		// Runs before any view exists; a second onCreateView unregisters the earlier receiver
		// before registering a new one.
		registerRefreshReceiver();
		
		rootView = View.inflate(context, R.layout.carowner_fragment, null);
		//获取手机屏幕尺寸
		DisplayMetrics dm = new DisplayMetrics();
		// The width must be known before initViews, because a cached banner is set up inside
		// initViews and the adapter is given screenWidth.
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		
		initViews(rootView);
		setLoadingEnabled(false);
		
		//请求轮播图
		Map<String, String> bannerMap = createBannerRequestMap();
		// A null map means the screen size level came out negative; then no banner request is
		// sent, and since the order-count request is only chained from a banner reply, that is
		// skipped too.
		if (bannerMap != null)
			requestGet(REQUEST_BANNER, "person/adve/bannerphoto", bannerMap, ResponseCarOwnerBannerPhotoDto.class);
		
		return rootView;
	}
	
	/**
	 * 设置三个订单数
	 */
	public void setOrderCounts(String[] counts) {
		// Expects at least three entries, in the order of the three labels.
		orderCount1Text.setText(counts[0]);
		orderCount2Text.setText(counts[1]);
		orderCount3Text.setText(counts[2]);
	}
	
	/**
	 * 从SharedPreferences恢复订单数
	 */
	private void restoreOrderCounts() {
		// Only the first key is tested; when it is present all three stored strings are shown, and
		// no arrow marker is added here.
		if (AppPrefs.getCarOwnerOrderNum(context, "carowner_order_nums1") != null) {
			orderCount1Text.setText(AppPrefs.getCarOwnerOrderNum(context, "carowner_order_nums1"));
			orderCount2Text.setText(AppPrefs.getCarOwnerOrderNum(context, "carowner_order_nums2"));
			orderCount3Text.setText(AppPrefs.getCarOwnerOrderNum(context, "carowner_order_nums3"));
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		// Arrows are dropped on pause; onResume only restores the numbers, so an arrow reappears
		// only after a new order-count reply finds a rise.
		orderCount1Text.setCompoundDrawables(null, null, null, null);
		orderCount2Text.setCompoundDrawables(null, null, null, null);
		orderCount3Text.setCompoundDrawables(null, null, null, null);
	}

	@Override
	public void onResume() {
		super.onResume();
		
		//恢复订单数
		restoreOrderCounts();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * 初始化Views和监听
	 * 
	 * @param view 根视图
	 */
	private void initViews(View view) {

		/**
		 * 轮播图控制
		 */
		bannerPager = (AutoScrollViewPager) view.findViewById(R.id.banner_pa);
		indicatorContainer = (LinearLayout) view.findViewById(R.id.indicator_li);
		// bannerPager and indicatorContainer must already be found here, since the cache load
		// below may call setupBanner and rebuildIndicators.
		bannerPaths = new ArrayList<String>();
		bannerPaths.clear();
		loadBannerPhotosFromCache();
		
		firstOrderLayout = (LinearLayout) view.findViewById(R.id.first_order_layout);
		secondOrderLayout = (LinearLayout) view.findViewById(R.id.second_order_layout);
		thirdOrderLayout = (LinearLayout) view.findViewById(R.id.third_order_layout);
		type1Layout = (FrameLayout) view.findViewById(R.id.express_item);
		type2Layout = (FrameLayout) view.findViewById(R.id.neaby_passenger_item);
		type3Layout = (FrameLayout) view.findViewById(R.id.obtain_ticket_item);
		type4Layout = (FrameLayout) view.findViewById(R.id.want_travel_item);
		publishImage = (ImageView) view.findViewById(R.id.publish_route_image);
		
		// All eight views share this fragment as listener; onClick tells them apart by view id.
		firstOrderLayout.setOnClickListener(this);
		secondOrderLayout.setOnClickListener(this);
		thirdOrderLayout.setOnClickListener(this);
		type1Layout.setOnClickListener(this);
		type2Layout.setOnClickListener(this);
		type3Layout.setOnClickListener(this);
		type4Layout.setOnClickListener(this);
		publishImage.setOnClickListener(this);
		
		orderCount1Text = (TextView) view.findViewById(R.id.express_order_count_text);
		orderCount2Text = (TextView) view.findViewById(R.id.nearby_passenger_order_count_text);
		orderCount3Text = (TextView) view.findViewById(R.id.obtain_ticket_order_count_text);
		// Starts the count labels with no marker drawable.
		orderCount1Text.setCompoundDrawables(null, null, null, null);
		orderCount2Text.setCompoundDrawables(null, null, null, null);
		orderCount3Text.setCompoundDrawables(null, null, null, null);
		
		type1BadgeText = (TextView) view.findViewById(R.id.express_badge_text);
		type2BadgeText = (TextView) view.findViewById(R.id.neaby_passenger_badge_text);
		type3BadgeText = (TextView) view.findViewById(R.id.obtain_ticke_badge_text);
		type4BadgeText = (TextView) view.findViewById(R.id.want_travel_badge_text);
	}
	
	/**
	 * 清除第一种类型的更新标记
	 */
	public void clearBadge1() {
		type1BadgeText.setCompoundDrawables(null, null, null, null);
	}
	
	/**
	 * 清除第二种类型的更新标记
	 */
	public void clearBadge2() {
		type2BadgeText.setCompoundDrawables(null, null, null, null);
	}
	
	/**
	 * 清除第三种类型的更新标记
	 */
	public void clearBadge3() {
		type3BadgeText.setCompoundDrawables(null, null, null, null);
	}
	
	/**
	 * 清除第四种类型的更新标记
	 */
	public void clearBadge4() {
		type4BadgeText.setCompoundDrawables(null, null, null, null);
	}
	
	/**
	 * 创建更新标记图片
	 */
	private Drawable createArrowDrawable() {
		// setCompoundDrawables draws with the bounds the drawable already has, so they are set to
		// its minimum size here; otherwise the arrow would have empty bounds.
		Drawable drawable = getResources().getDrawable(R.drawable.arrow);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		return drawable;
	}
	
	/**
	 * 显示第一种类型的更新标记
	 */
	public void showBadge1() {
		// The arrow goes in the bottom slot, 4 pixels from the text; clearBadge1 removes it again.
		type1BadgeText.setCompoundDrawables(null, null, null, createArrowDrawable());
		type1BadgeText.setCompoundDrawablePadding(4);
	}
	
	/**
	 * 显示第二种类型的更新标记
	 */
	public void showBadge2() {
		type2BadgeText.setCompoundDrawables(null, null, null, createArrowDrawable());
		type2BadgeText.setCompoundDrawablePadding(4);
	}
	
	/**
	 * 显示第三种类型的更新标记
	 */
	public void showBadge3() {
		type3BadgeText.setCompoundDrawables(null, null, null, createArrowDrawable());
		type3BadgeText.setCompoundDrawablePadding(4);
	}
	
	/**
	 * 显示第四种类型的更新标记
	 */
	public void showBadge4() {
		type4BadgeText.setCompoundDrawables(null, null, null, createArrowDrawable());
		type4BadgeText.setCompoundDrawablePadding(4);
	}
	
	/**
	 * 如果缓存表存在，就从中取出轮播图数据并显示
	 */
	private void loadBannerPhotosFromCache() {
		// If the cache table is missing, nothing is shown and the dots are left as they are; the
		// network reply fills them later.
		if (RequestPhotoCache.getInstance().isCarOwnerTableExist()) {	
			List<RequestPhotoCarOwnerParamsDto> list  = RequestPhotoCache.getInstance().getCarOwnerParams();
			if (list != null && list.size() > 0) {
				for (int i  = 0 ; i < list.size(); i ++) {
					bannerPaths.add(list.get(i).getPhotopath());
				}
			}
			
			// Runs even for an empty cache list, so the dots are cleared to match.
			setupBanner();
		} 
	}
	
	/**
	 * 初始化轮播图和指示点
	 */
	private void setupBanner() {
		// With no paths the pager keeps whatever adapter it had and only the dots are rebuilt.
		// Example: 3 paths give an adapter of 3 pages, auto-advancing every 5000 ms from page 0.
		if (bannerPaths.size() > 0) {
			//初始化PagerAdapter适配器
			bannerPager.setAdapter(new BannerPagerAdapter(context, bannerPaths, screenWidth));
			bannerPager.setOnPageChangeListener(new BannerPageChangeListener(this));
			bannerPager.setInterval(5000L);
			//开启轮播
			bannerPager.startAutoScroll();
			//轮播从第一个开始
			bannerPager.setCurrentItem(0); 
		}
		
		// Called on every setup, so the dot count always follows bannerPaths.size().
		rebuildIndicators();
	}
	
	/**
	 * 重绘指示点
	 * 
	 */
	void rebuildIndicators() {
		//清空以前的
		indicatorViews.clear();
		// Both the list and the container are emptied so their indices stay aligned.
		indicatorContainer.removeAllViews();
		//更新指示点
		for (int i = 0; i < bannerPaths.size(); i ++) {
			ImageView mImageView = new ImageView(context);
			mImageView.setBackgroundResource(R.drawable.indicator_dot_gray);
			
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
			// 5-pixel gaps on each side of every dot.
			lp.leftMargin = 5;
			lp.rightMargin = 5;
			indicatorContainer.addView(mImageView, lp); 
			indicatorViews.add(mImageView);
		}
		// Highlights the first dot; with no paths there are no dots and the call does nothing.
		updateIndicator(0);
	}
	
	/**
	 * 更新指示点状态
	 * 
	 * @param i
	 */
	void updateIndicator(int i) {
		// Resets every dot to gray, then marks position i orange; i must be within 0 to size-1
		// when dots exist. Example: 3 dots and i = 1 give gray, orange, gray. With no dots nothing
		// happens.
		int size = indicatorViews.size();
		if (size > 0) {
			for (int j = 0; j < size; j ++) {
				indicatorViews.get(j).setImageResource(R.drawable.indicator_dot_gray);
			}
			indicatorViews.get(i).setImageResource(R.drawable.indicator_dot_orange);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		
		// The order rows open CarOwnerDoSeizeActivity with extra "curentIndex" 0, 1 or 2; the four
		// tiles clear their own badge first, then open MoreBizTypeOrderActivity with
		// "carpool_type" 1 to 4.
		switch(v.getId()) {
		case R.id.first_order_layout:
			intent = new Intent(context, CarOwnerDoSeizeActivity.class);
			intent.putExtra("curentIndex", 0);
			startActivity(intent);
			break;
		case R.id.second_order_layout:
			intent = new Intent(context, CarOwnerDoSeizeActivity.class);
			intent.putExtra("curentIndex", 1);
			startActivity(intent);
			break;
		case R.id.third_order_layout:
			intent = new Intent(context, CarOwnerDoSeizeActivity.class);
			intent.putExtra("curentIndex", 2);
			startActivity(intent);
			break;
		case R.id.express_item:
			clearBadge1();
			intent = new Intent(context, MoreBizTypeOrderActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("carpool_type", 1);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.neaby_passenger_item:
			clearBadge2();
			intent = new Intent(context, MoreBizTypeOrderActivity.class);
			Bundle bundle2 = new Bundle();
			bundle2.putInt("carpool_type", 2);
			intent.putExtras(bundle2);
			startActivity(intent);
			break;
		case R.id.obtain_ticket_item:
			clearBadge3();
			intent = new Intent(context, MoreBizTypeOrderActivity.class);
			Bundle bundle3 = new Bundle();
			bundle3.putInt("carpool_type", 3);
			intent.putExtras(bundle3);
			startActivity(intent);
			break;
		case R.id.want_travel_item:
			clearBadge4();
			intent = new Intent(context, MoreBizTypeOrderActivity.class);
			Bundle bundle4 = new Bundle();
			bundle4.putInt("carpool_type", 4);
			intent.putExtras(bundle4);
			startActivity(intent);
			break;
		case R.id.publish_route_image:
			// Toggles the popup: shows it at the bottom centre of inner_fragment_container when
			// hidden, dismisses it with animation when showing, and does nothing when no popup was
			// supplied.
			if (publishPopup != null && !publishPopup.isShowing()) {		
				publishPopup.show(getActivity(), "发布行程，让乘客找到您！", firstClickListener, secondClickListener, thirdClickListener);
				
				//弹出的窗口的底部中间
				publishPopup.showAtLocation((View) getActivity().findViewById(R.id.inner_fragment_container), 
						Gravity.BOTTOM|Gravity.CENTER, 0, 0);
			} else if (publishPopup != null) {
				publishPopup.dismissWithAnimation(getActivity());
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	/**
	 * Route type chosen in the popup (0, 1 or 2), written by the three route listeners just before
	 * requestValidDriver and read when the validation reply confirms car-owner status.
	 */
	int pendingType;
	
	/**
	 * 当用户在没有车主情况下点击发布行程，则验证用户当前状态是否是车主
	 */
	public void requestValidDriver() {
		// Sends only the app info, serialized under "driverinfo_map"; the reply arrives in
		// onRequestSuccess as REQUEST_DRIVER_VALID.
		HashMap<String, String> params = new HashMap<String, String>();
		Gson gson = new Gson();
		
		RequestValidInfoDto driverInfo = new RequestValidInfoDto();
		driverInfo.setApp_info(AppInfoProvider.getAppInfo());
		
		params.put("driverinfo_map", gson.toJson(driverInfo));
		requestGet(REQUEST_DRIVER_VALID, "person/valid/drivervalid", params, ValidInfoDto.class);
	}
	
	//第一种类型的点击监听器
		View.OnClickListener firstClickListener = new FirstRouteClickListener(this);
	
	//第二种类型的点击监听器
	View.OnClickListener secondClickListener = new SecondRouteClickListener(this);
	
	//第三种类型的点击监听器
		View.OnClickListener thirdClickListener = new ThirdRouteClickListener(this);
	/**
	 * 打开发布行程类型界面
	 */
	final void openPublishRoute(int type) {
		// Types 0, 1 and 2 open CarownerPublishRouteActivity titled with carowner_publish_title1,
		// title3 and title4; any other value does nothing. Each case then dismisses publishPopup,
		// so it relies on the popup having been set.
		switch (type) {
		case 0:
			Intent intent = new Intent(context, CarownerPublishRouteActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("title", getResources().getString(R.string.carowner_publish_title1));
			intent.putExtras(bundle);
			startActivity(intent);
			publishPopup.dismissWithAnimation(context);
			break;
		case 1:
			Intent intent2 = new Intent(context, CarownerPublishRouteActivity.class);
			Bundle bundle2 = new Bundle();
			bundle2.putString("title", getResources().getString(R.string.carowner_publish_title3));
			intent2.putExtras(bundle2);
			startActivity(intent2);
			publishPopup.dismissWithAnimation(context);
			break;
		case 2:
			Intent intent3 = new Intent(context, CarownerPublishRouteActivity.class);
			Bundle bundle3 = new Bundle();
			bundle3.putString("title", getResources().getString(R.string.carowner_publish_title4));
			intent3.putExtras(bundle3);
			startActivity(intent3);
			publishPopup.dismissWithAnimation(context);
			break;
		default:
			break;
		}
	}
	/**
	 * 创建轮播图请求参数
	 * @return 参数Map，图片尺寸计算错误时为null
	 */
	private Map<String, String> createBannerRequestMap() {
		// Builds one entry, "bannerphoto_map", whose value is JSON of a map holding "banner_info"
		// (size level as a string, role type "2") and "app_info". Example: level 2 gives size "2".
		Gson gson = new Gson();
		Map<String, String> finalParams = new HashMap<String, String>();
		Map<String, Object> params = new HashMap<String, Object>();
		
		RequestPhotoCarOwnerParamsDto bannerParams = new RequestPhotoCarOwnerParamsDto();
		int photoSize = ViewUtils.getScreenSizeLevelAlt(getActivity());
		// A negative level shows a toast and returns null instead of a map.
		if (photoSize < 0) {
			ViewUtils.showToast("图片Size计算错误");
			finalParams = null;
		} else {
			bannerParams.setSize(photoSize + "");
			
			bannerParams.setRoletype("2");
			params.put("banner_info", bannerParams);
			params.put("app_info", AppInfoProvider.getAppInfo());
			finalParams.put("bannerphoto_map", gson.toJson(params));
		}
		
		return finalParams;
	}
	
	//创建车主任务数量请求参数
	final Map<String, String> createDriverRecordMap() {
		// Also called by RefreshReceiver; the request body is just the app info under
		// "driverrecord_map".
		Map<String, String> finalParams = new HashMap<String, String>();
		
		driverRecordParams = new RequestCarOwnerParamsDto();
		driverRecordParams.setApp_info(AppInfoProvider.getAppInfo());
		
		Gson gson = new Gson();
		finalParams.put("driverrecord_map", gson.toJson(driverRecordParams));
		return finalParams;
	}
	
	//请求车主任务数量
	private void requestDriverRecord() {
		requestGet(REQUEST_RECORD, "carpool/driver/driverrecord", createDriverRecordMap(), ResponseGrabOrderNumDto.class);
	}
	
	
	@Override
	public void onRequestSuccess(int requestCode, Object result) {
		// Null results are ignored for every request code.
		if (result != null) {
			switch (requestCode) {
			// The order-count request below is sent as soon as any non-null banner reply arrives,
			// before the reply's type is checked.
			case REQUEST_BANNER://请求轮播图
				//请求车主任务数量
				requestDriverRecord();
				final RequestPhotoCache mRequestPhotoCache = RequestPhotoCache.getInstance();
				// Cleared first so the list is rebuilt only from the server reply.
				bannerPaths.clear();//清除轮播图列表
				if (result instanceof ResponseCarOwnerBannerPhotoDto) {
					List<RequestPhotoCarOwnerParamsDto> returnParams = new ArrayList<RequestPhotoCarOwnerParamsDto>();
					List<RequestPhotoCarOwnerParamsDto> cacheParams = new ArrayList<RequestPhotoCarOwnerParamsDto>();
					returnParams = ((ResponseCarOwnerBannerPhotoDto)result).getBanner_info();
					// Three cases: a cache of the same size is compared row by row; a cache of a
					// different size, or a null list, is wiped and refilled; no table means every
					// row is inserted. Paths always come from the server rows.
					if (mRequestPhotoCache.isCarOwnerTableExist()) {
						cacheParams = mRequestPhotoCache.getCarOwnerParams();
						
						//校验现存的轮播图数据和网络下载回来的数据是否保持一致了
						if(cacheParams != null && returnParams != null && cacheParams.size() == returnParams.size()) {
							// Rows are paired by index and only endtime is compared; a changed row
							// is overwritten under the cached row's id. Example: 3 cached and 3
							// returned rows where only the second endtime differs update just that
							// row, and all three server paths are shown.
							for (int i = 0; i < returnParams.size(); i ++) {
								RequestPhotoCarOwnerParamsDto cacheObj = cacheParams.get(i);
								RequestPhotoCarOwnerParamsDto returnObj = returnParams.get(i);
								if (!cacheObj.getEndtime().equals(returnObj.getEndtime())) {
									mRequestPhotoCache.updateCarOwnerParams(cacheObj.getId(), returnObj);
								}
								//加新的数据进列表
								bannerPaths.add(returnObj.getPhotopath());
							}
						} else {
							//先清除表的数据
							mRequestPhotoCache.clearCarOwnerParams();
							//再保存新的数据
							for (int i = 0; returnParams != null && i < returnParams.size(); i ++) {	
								mRequestPhotoCache.saveCarOwnerParams(returnParams.get(i));
								//加新的数据进列表
								bannerPaths.add(returnParams.get(i).getPhotopath());
							}
						}
					} else { //不存在轮播图信息，直接插入数据
						for (int i = 0; returnParams != null && i < returnParams.size(); i ++) {	
							mRequestPhotoCache.saveCarOwnerParams(returnParams.get(i));
							//加新的数据进列表
							bannerPaths.add(returnParams.get(i).getPhotopath());
						}
					}
					
					// Rebuilds pager and dots from the new paths; an empty reply leaves no dots.
					setupBanner();//设置轮播图
				}
				break;
			case REQUEST_RECORD://车主任务数量
				if (result instanceof ResponseGrabOrderNumDto) {
					ResponseGrabOrderNumDto orderNumObj = (ResponseGrabOrderNumDto) result;
					String orderNum1 = orderNumObj.getNum1();
					String orderNum2 = orderNumObj.getNum2();
					String orderNum3 = orderNumObj.getNum3();
					// The new counts are shown first, then each is compared with the value still
					// stored in preferences, and only afterwards are the new values saved, so a
					// rise is marked once. Example: stored "3" and received "5" show an arrow; a
					// next reply of "5" clears it.
					orderCount1Text.setText(orderNum1);
					orderCount2Text.setText(orderNum2);
					orderCount3Text.setText(orderNum3);
					
					//订单数比保存的多时显示更新标记
					if (Integer.parseInt(orderNum1) > Integer.parseInt(AppPrefs.getCarOwnerOrderNum(context, "carowner_order_nums1"))) {
						// Arrow in the right slot with 8 pixels of padding.
						orderCount1Text.setCompoundDrawables(null, null, createOrderArrowDrawable(), null);
						orderCount1Text.setCompoundDrawablePadding(8);
					} else {
						orderCount1Text.setCompoundDrawables(null, null, null, null);
					}
					
					if (Integer.parseInt(orderNum2) > Integer.parseInt(AppPrefs.getCarOwnerOrderNum(context, "carowner_order_nums2"))) {
						orderCount2Text.setCompoundDrawables(null, null, createOrderArrowDrawable(), null);
						orderCount2Text.setCompoundDrawablePadding(8);
					} else {
						orderCount2Text.setCompoundDrawables(null, null, null, null);
					}
					
					if (Integer.parseInt(orderNum3) > Integer.parseInt(AppPrefs.getCarOwnerOrderNum(context, "carowner_order_nums3"))) {
						orderCount3Text.setCompoundDrawables(null, null, createOrderArrowDrawable(), null);
						orderCount3Text.setCompoundDrawablePadding(8);
					} else {
						orderCount3Text.setCompoundDrawables(null, null, null, null);
					}
					
					//将订单数写入首选项中
					AppPrefs.setCarOwnerOrderNums(context, orderNum1, orderNum2, orderNum3);
				}
			case REQUEST_DRIVER_VALID: //发布行程验证车主
				if (result instanceof ValidInfoDto) { //验证是否是车主
					// Only "1" counts as car owner; the cached user record is then marked as car
					// owner so later popup clicks skip validation, and the route screen for
					// pendingType opens.
					if ("1".equals(((ValidInfoDto)result).getValid_info().getIscarowner())) {
						//修改缓存数据库
						UserInfoDtoForNewDone oldUserInfoDto = UserInfoDao.getInstance().getUserInfo();
						// Without a cached user record nothing is updated and no screen opens; a
						// toast is shown instead.
						if (oldUserInfoDto != null) {
							oldUserInfoDto.setIscarowner("1");
							UserInfoDao.getInstance().updateUserInfo(oldUserInfoDto);
							
							//发布行程请求类型界面
							openPublishRoute(pendingType);
						} else {
							ViewUtils.showToast("连接服务器失败,请尝试重新登录");
						}
					} else {
						ViewUtils.showToast("不是车主不能发布路线,或者您提交的车主信息正在审核,请尝试重新登录");
					}
				}
			default:
				break;
			}		
		}
	}

	/**
	 * Failures are ignored; a failed banner request also means no order-count request is chained.
	 */
	@Override
	public void onRequestError(int requestCode, VolleyError error) {
	}
	
	/**
	 * 创建更新标记图片
	 */
	private Drawable createOrderArrowDrawable() {
		// Same arrow as createArrowDrawable; a fresh drawable is loaded on each call and sized for
		// setCompoundDrawables.
		Drawable drawable = getResources().getDrawable(R.drawable.arrow);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		return drawable;
	}
	
	/**
	 * 刷新UI图标显示
	 */
	BroadcastReceiver refreshReceiver;
	private void registerRefreshReceiver() {
		// Keeps only one registered receiver when the view is created again.
		if (refreshReceiver != null) {
			context.unregisterReceiver(refreshReceiver);
		}
		refreshReceiver = new RefreshReceiver(this);
		
		IntentFilter filter = new IntentFilter();
		//通过Intent对象的动作名称过滤广播
		filter.addAction("refresh_view_");
		// An intent with action refresh_view_ matches with or without this category; any other
		// category in it prevents the match.
		filter.addCategory(Intent.CATEGORY_EMBED);
		// Registered on the context rather than tied to the view, so it stays active until
		// onDestroy.
		context.registerReceiver(refreshReceiver, filter);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration made in onCreateView.
		context.unregisterReceiver(refreshReceiver);
	}
}
