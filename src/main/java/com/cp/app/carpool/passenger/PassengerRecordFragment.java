/*
 * Drives the passenger home screen: three counter tabs, a banner carousel with dot indicators, a
 * search popup and one child page in a ViewPager. onCreateView registers a refresh receiver, binds
 * views (which shows cached banners and requests fresh ones) and restores saved counters. A
 * successful banner response updates the photo cache, rebuilds the carousel and then requests the
 * counters. The counter response marks any count that grew since the saved value with an up arrow,
 * then saves the new values. The refresh broadcast and the PageCallback methods also update the
 * counters, and tab taps open the detail screen at the matching page.
 */
package com.cp.app.carpool.passenger;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cp.app.R;
import com.cp.app.base.BaseFragment;
import com.cp.app.cache.RequestPhotoCache;
import com.cp.app.callback.PageCallback;
import com.cp.app.dto.passenger.RequestPhotoPassengerParamsDto;
import com.cp.app.dto.passenger.ResponseInviteOrderDto;
import com.cp.app.dto.passenger.ResponsePassengerBannerPhotoDto;
import com.cp.app.request.AppInfoParams;
import com.cp.app.util.AppInfoProvider;
import com.cp.app.util.AppPrefs;
import com.cp.app.util.ViewUtils;
import com.cp.app.widget.activity.FragmentListPagerAdapter;
import com.cp.app.widget.view.ActionPopupWindow;
import com.cp.app.widget.view.AutoScrollViewPager;
import com.cp.app.widget.view.BannerPagerAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 乘客端首页 计数
 */
@SuppressLint("ValidFragment")
public class PassengerRecordFragment extends BaseFragment implements View.OnClickListener, PageCallback {

	/**请求轮播图*/
	private static final int REQUEST_BANNER = 1;
	/**请求计数*/
	private static final int REQUEST_RECORD = 2;
	
	/**计数path*/
	private String recordPath = "carpool/order/passengerrecord";
	private View rootView;
	
	private TextView titleView1;
	
	private TextView titleView2;
	
	private TextView titleView3;
	
	private TextView numText1;
	
	private TextView numText2;
	
	private TextView numText3;

	private LinearLayout tabLayout1;

	private LinearLayout tabLayout2;
	
	private LinearLayout tabLayout3;
	
	/**
	 * Pager pages; initViewPager only ever adds recordFragment, so it holds at most that one page.
	 */
	private ArrayList<Fragment> fragments;
	
	private ViewPager viewPager;

	private PassengerHomeFragment recordFragment;
	
	private ImageView searchImage;
	
	/**
	 * Set from outside through setPopupWindow; the search icon and the three trip listeners use
	 * it.
	 */
	ActionPopupWindow popupWindow;
	
	/**轮播dots容器*/
	private LinearLayout dotsContainer;
	
	/**广告栏viewPager*/
	private AutoScrollViewPager bannerPager;
	
	/**轮播集合*/
	private List<String> bannerPaths;
	
	/**轮播dot的点点*/
	private ArrayList<ImageView> dotViews = new ArrayList<ImageView>();
	
	/**广播*/
	BroadcastReceiver refreshReceiver;
	
	public PassengerRecordFragment() {
	}
	
	public final static PassengerRecordFragment newInstance() {
		final PassengerRecordFragment fragment = new PassengerRecordFragment();
		return fragment;
	}
	
	
	public ActionPopupWindow getPopupWindow() {
		return popupWindow;
	}

	/**
	 * @param popupWindow the popupWindow to set
	 */
	public void setPopupWindow(ActionPopupWindow popupWindow) {
		this.popupWindow = popupWindow;
	}
	
	/**
	 * Needs at least three entries; index 0, 1 and 2 go to the first, second and third tab.
	 */
	public void setNumbers(String[] nums){
		numText1.setText(nums[0]);
		numText2.setText(nums[1]);
		numText3.setText(nums[2]);
	}
	
	public void setNum1(String num) {
		numText1.setText(num);
	}
	
	public void setNum2(String num) {
		numText2.setText(num);
	}
	
	public void setNum3(String num) {
		numText3.setText(num);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = View.inflate(context, R.layout.fragment_passenger_record, null);
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// screenWidth must be set before bindViews, because bindViews loads cached banners and
		// setupBannerPager passes this width to the banner adapter.
		screenWidth = dm.widthPixels;
		registerRefreshReceiver();		//注册广播
		bindViews(rootView);
		initViewPager();
		
		return rootView;
	}

	/**
	 *请求获得后台条数计算
	 */
	final void reloadRecords() {
		// The result arrives in onRequestSuccess under REQUEST_RECORD.
		final Map<String, String> params = AppInfoParams.getInstance().buildAppInfoParams(context, "passengerrecord_map");
		requestGet(REQUEST_RECORD, recordPath, params, ResponseInviteOrderDto.class);

	}

	/**
	 * 设置视图
	 */
	private void bindViews(View view) {
		titleView1 = (TextView) view.findViewById(R.id.title_1);
		titleView2 = (TextView) view.findViewById(R.id.title_2);
		titleView3 = (TextView) view.findViewById(R.id.title_3);
		
		tabLayout1 = (LinearLayout) view.findViewById(R.id.tab_1);
		tabLayout2 = (LinearLayout) view.findViewById(R.id.tab_2);
		tabLayout3 = (LinearLayout) view.findViewById(R.id.tab_3);
		
		viewPager = (ViewPager) view.findViewById(R.id.vPager);
		searchImage = (ImageView) view.findViewById(R.id.search_pic);
		
		numText1 = (TextView) view.findViewById(R.id.result_1);
		numText2 = (TextView) view.findViewById(R.id.result_2);
		numText3 = (TextView) view.findViewById(R.id.result_3);
		
		dotsContainer= (LinearLayout) view.findViewById(R.id.dots);
		
		//轮播
		bannerPager = (AutoScrollViewPager) view.findViewById(R.id.view_pager);
		// Created before loadCachedBanners adds to it; the network response later clears it and
		// refills it.
		bannerPaths = new ArrayList<String>();
		bannerPaths.clear();
		// Cached banners appear at once, and requestBanner replaces them when the server answers.
		loadCachedBanners();												//从缓存中取出轮播
		requestBanner();												//查询后台
		
		tabLayout1.setOnClickListener(this);
		tabLayout2.setOnClickListener(this);
		tabLayout3.setOnClickListener(this);
		searchImage.setOnClickListener(this);
		
		
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	//fragment隐藏的时候
	@Override
	public void onPause() {
		super.onPause();
		// Clears the growth arrows so they show only until the fragment pauses.
		numText1.setCompoundDrawables(null, null, null, null);
		numText2.setCompoundDrawables(null, null, null, null);
		numText3.setCompoundDrawables(null, null, null, null);
	}

	/**
	 * 显示界面
	 */
	private void initViewPager() {
		
		// Only the first key is checked; when it is set, all three saved counters are shown until
		// the server responds.
		if (AppPrefs.getPassengerOrderNum(context, "passenger_order_nums1") != null) {
			//乘客类型前三个状态数字赋值
			numText1.setText(AppPrefs.getPassengerOrderNum(context, "passenger_order_nums1"));
			numText2.setText(AppPrefs.getPassengerOrderNum(context, "passenger_order_nums2"));
			numText3.setText(AppPrefs.getPassengerOrderNum(context, "passenger_order_nums3"));
		}

		titleView1.setText(R.string.passenger_order_think);
		titleView2.setText(R.string.passenger_order_loading);
		titleView3.setText(R.string.publish_complete);
		
		// The guards keep the fragment list and child page from being duplicated when the view is
		// created again on the same instance.
		if (fragments == null) {
			fragments = new ArrayList<Fragment>();
		}
		if (recordFragment == null) {
			recordFragment = new PassengerHomeFragment();
		}

		if (!fragments.contains(recordFragment)) {
			fragments.add(recordFragment);
		}
		
		viewPager.setAdapter(new FragmentListPagerAdapter(getChildFragmentManager(), fragments));
		
	}
	
	/**
	 * 从后台获取轮播图
	 */
	private void requestBanner() {
		final Gson gson = new Gson();
		final String gsonName = "bannerphoto_map";

		final String path = "person/adve/bannerphoto";

		Map<String, String> params = new HashMap<String, String>();

		Map<String, Object> object = new HashMap<String, Object>();
		RequestPhotoPassengerParamsDto phtoInfo = new RequestPhotoPassengerParamsDto();
		int screenSizeLevelAlt = ViewUtils.getScreenSizeLevelAlt(getActivity());
		
		// A negative size level sends no request and only shows a toast, so the cached banners
		// stay.
		if (screenSizeLevelAlt >= 0) {
			phtoInfo.setSize(screenSizeLevelAlt + "");

			phtoInfo.setRoletype("1");
			object.put("banner_info", phtoInfo);

			object.put("app_info", AppInfoProvider.getAppInfo());

			// The request carries a single parameter, bannerphoto_map, holding JSON of banner_info
			// and app_info.
			params.put(gsonName, gson.toJson(object));
			
			requestGet(REQUEST_BANNER, path, params, ResponsePassengerBannerPhotoDto.class);
		} else {
			
			ViewUtils.showToast("图片Size计算错误");
		}

	}
	
	/**
	 * 从缓存中获取轮播图
	 */
	private void loadCachedBanners() {
		// 判断乘客轮播缓存是否有表
		final RequestPhotoCache sRequestPhotoCache = RequestPhotoCache.getInstance();
		// Without the cache table nothing is loaded and no dots are built until the server
		// responds.
		if (sRequestPhotoCache.isPassengerTableExist()) {
			List<RequestPhotoPassengerParamsDto> passengerParams = sRequestPhotoCache.getPassengerParams();
			if (passengerParams != null && passengerParams.size() > 0) {
				for (int i = 0; i < passengerParams.size(); i++) {
					bannerPaths.add(passengerParams.get(i).getPhotopath());
				}
			}
			setupBannerPager();
		}
		
	}
	
	private int screenWidth;
	/**
	 * 适配图片
	 */
	private void setupBannerPager() {

		// With no paths the pager keeps its old adapter, but buildDots still runs and clears the
		// dots.
		if (bannerPaths.size() > 0) {
			bannerPager.setAdapter(new BannerPagerAdapter(context, bannerPaths, screenWidth));
			// Only the onPageScrolled callback acts; it highlights the dot for the reported
			// position.
			bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int value) {
				}

				@Override
				public void onPageScrolled(int position, float offset, int offsetPixels) {
					highlightDot(position);
				}

				@Override
				public void onPageScrollStateChanged(int value) {
				}
			});
			// 5 * 1000, i.e. 5000, is the auto-scroll interval; scrolling restarts from the first
			// page.
			bannerPager.setInterval(5 * 1000);
			bannerPager.startAutoScroll(); // 轮播用
			bannerPager.setCurrentItem(0); // 轮播用
		}
			
		buildDots();
	}
	
	/**
	 * 适配dot
	 */
	void buildDots() {
		// Both are cleared so that dot i always matches banner i, which highlightDot relies on.
		dotViews.clear();
		dotsContainer.removeAllViews();
		for (int i = 0; i < bannerPaths.size(); i++) {
			ImageView iv_dot = new ImageView(context);
			iv_dot.setBackgroundResource(R.drawable.dot_ordinary);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// Layout margins are in pixels, so dots are 10 px apart whatever the screen density.
			lp.leftMargin = 5;
			lp.rightMargin = 5;
			dotsContainer.addView(iv_dot, lp);
			dotViews.add(iv_dot);
		}
		// With no banners the size check in highlightDot makes this a no-op.
		highlightDot(0);

	}
	
	/**
	 * 选择到某个dot
	 * @param positions
	 */
	private void highlightDot(int positions) {

		if (dotViews.size() > 0) {
			for (int i = 0; i < dotViews.size(); i++) {
				dotViews.get(i).setImageResource(R.drawable.dot_ordinary);
			}
			// The position must be below dotViews.size(); the pager reports positions within its
			// banner list, which matches the dot list.
			dotViews.get(positions).setImageResource(R.drawable.dot_highlight);
		}
	}

	//监听方法
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_1:												//想拼团
			this.openOrderDetail(0);
			break;
		case R.id.tab_2:												//匹配中
			this.openOrderDetail(1);
			break;
		case R.id.tab_3:												//已完成的
			this.openOrderDetail(2);
			break;
		case R.id.search_pic:
			// The search icon toggles the popup: dismiss it when showing, otherwise show it with
			// the three trip listeners, anchored at the bottom centre of the activity's content
			// view.
			if(popupWindow!=null&&popupWindow.isShowing()){
				popupWindow.dismissWithAnimation(getActivity());
			}else{
				popupWindow.show(getActivity(),"不必等待，搜索同路的车主",shortTripListener,monthlyTripListener,longTripListener);
				popupWindow.showAtLocation((View) getActivity().findViewById(R.id.content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
			break;
		default:
			break;
		}
	
	}

	private void openOrderDetail(int page) {
		Intent intent = null;
		if (null == intent) {
			intent = new Intent(activity, PassengerDetailMianActivity.class);
		}
		// Page maps straight to the "jump" extra; for example, tab_2 gives page 1 and jump = 1.
		// Other values start the activity with no extra.
		switch (page) {
		case 0:
			intent.putExtra("jump", 0);
			break;
		case 1:
			intent.putExtra("jump", 1);
			break;
		case 2:
			intent.putExtra("jump", 2);
			break;
		default:
			break;
		}
		this.startActivity(intent);
	}
	
    /**
     * Each trip listener dismisses the popup and opens the owner search with a label and type id.
     * Here the id is 2, the id the order list styles as trip_short.
     */
    View.OnClickListener shortTripListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
        	Intent intent = new Intent(context, InputSearchCarownerActivity.class);
        	intent.putExtra("trip", "短途行程");
        	intent.putExtra("biztypeid", 2);
        	popupWindow.dismissWithAnimation(context);
			startActivity(intent);
	
			
		}
	};
	
    /**
     * Type id 3 is the id the order list styles as trip_month.
     */
    View.OnClickListener monthlyTripListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
        	Intent intent = new Intent(context, InputSearchCarownerActivity.class);
        	intent.putExtra("trip", "包月行程");
        	intent.putExtra("biztypeid", 3);
        	popupWindow.dismissWithAnimation(context);
			startActivity(intent);
	
			
		}
	};
	
    /**
     * Type id 4 is the id the order list styles as trip_long or trip_long_bide.
     */
    View.OnClickListener longTripListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
        	Intent intent = new Intent(context, InputSearchCarownerActivity.class);
        	intent.putExtra("trip", "长途行程");
        	intent.putExtra("biztypeid", 4);
        	popupWindow.dismissWithAnimation(context);
			startActivity(intent);
	
			
		}
	};
	
	/**
	 * Errors change nothing, so the screen keeps its cached banners and counters.
	 */
	@Override
	public void onRequestError(int requestCode, VolleyError error) {

	}
	
	@Override
	public void onRequestSuccess(int requestCode, Object result) {// 接收响应结果
		switch (requestCode) {
		// The counter request is sent only after a banner response arrives here, or when the
		// refresh broadcast asks for it.
		case REQUEST_BANNER:
			// 调用刷新数量
			this.reloadRecords();
			
			RequestPhotoCache sRequestPhotoCache = RequestPhotoCache.getInstance();
			bannerPaths.clear();
			
			
			if(result instanceof ResponsePassengerBannerPhotoDto){
				List<String> banner_path = new ArrayList<String>();
				List<Integer> sSortNos = new ArrayList<Integer>();
				
				ResponsePassengerBannerPhotoDto response = (ResponsePassengerBannerPhotoDto) result;
				
				List<RequestPhotoPassengerParamsDto> sParams = response.getBanner_info();// 后台返回的轮播图信息
				// A null list counts as empty; with an existing non-empty cache the sizes then
				// differ, the cache is cleared and the carousel ends with no dots.
				if (sParams == null) {
					sParams = new ArrayList<RequestPhotoPassengerParamsDto>();
				}
				
				// 本地缓存中有此表
				// 表中原有条目
				if (sRequestPhotoCache.isPassengerTableExist()) {

					List<RequestPhotoPassengerParamsDto> sParamsOld = sRequestPhotoCache.getPassengerParams();//本地缓存中取的值
					
					// With equal sizes, entries are matched by index. For example, with 3 old and
					// 3 new entries where only entry 1's end time differs, only that cached row is
					// updated. The paths always come from the new data.
					if(sParamsOld != null && sParams != null  && (sParamsOld.size()==sParams.size())){
						
						for (int i = 0; i < sParams.size(); i++) {
							final RequestPhotoPassengerParamsDto old = sParamsOld.get(i);
							final RequestPhotoPassengerParamsDto latest = sParams.get(i);
							
							// 与原缓存条目进行比较，若结束时间不同，则更新数据库
							if (!old.getEndtime().equals(latest.getEndtime())) {
								sRequestPhotoCache.updatePassengerParams(old.getId(), latest);
							}
							bannerPaths.add(latest.getPhotopath());
						}
					}else{
						// A different count means index matching is meaningless, so the cache is
						// rebuilt from the response.
						sRequestPhotoCache.clearPassengerParams();//先清除表单
						//清除表单将新的轮播图数据存放缓存表中
						for (int i = 0; i < sParams.size(); i++) {
							sRequestPhotoCache.savePassengerParams(sParams.get(i));
							
							final RequestPhotoPassengerParamsDto latest = sParams.get(i);
							bannerPaths.add(latest.getPhotopath());
						}
						
						
					}
					
				
				} else {
					// 表中无原有条目，则全部存入

					for (int i = 0; i < sParams.size(); i++) {
						// No table yet: every returned entry is saved and shown.
						sRequestPhotoCache.savePassengerParams(sParams.get(i));
						final RequestPhotoPassengerParamsDto latest = sParams.get(i);
						bannerPaths.add(latest.getPhotopath());
					}
				}
				//适配图片和dot
				setupBannerPager();
				
				
			}
			
			
			break;
		
		case REQUEST_RECORD:						//请求计数
			if (result instanceof ResponseInviteOrderDto) {
				ResponseInviteOrderDto response = new ResponseInviteOrderDto();
				response = (ResponseInviteOrderDto) result;
				
				if (response != null) {
					numText1.setText(response.getNum1());
					// Both the server value and the saved value must parse as integers, or
					// Integer.parseInt throws. Example: server 5 against saved 3 shows the up
					// arrow; 3 against 3 removes it.
					if (Integer.parseInt(response.getNum1()) > Integer.parseInt(AppPrefs.getPassengerOrderNum(context, "passenger_order_nums1"))) {
						numText1.setCompoundDrawables(null, null, getArrowDrawable(), null);
						numText1.setCompoundDrawablePadding(8);
					} else {
						numText1.setCompoundDrawables(null, null, null, null);
					}
					numText2.setText(response.getNum2());
					if (Integer.parseInt(response.getNum2()) > Integer.parseInt(AppPrefs.getPassengerOrderNum(context, "passenger_order_nums2"))) {
						numText2.setCompoundDrawables(null, null, getArrowDrawable(), null);
						numText2.setCompoundDrawablePadding(8);
					} else {
						numText2.setCompoundDrawables(null, null, null, null);
					}
					numText3.setText(response.getNum3());
					if (Integer.parseInt(response.getNum3()) > Integer.parseInt(AppPrefs.getPassengerOrderNum(context, "passenger_order_nums3"))) {
						numText3.setCompoundDrawables(null, null, getArrowDrawable(), null);
						numText3.setCompoundDrawablePadding(8);
					} else {
						numText3.setCompoundDrawables(null, null, null, null);
					}

					
					// Saved after the comparisons, so the next response is compared with these
					// values.
					AppPrefs.setPassengerOrderNums(context, response.getNum1(), response.getNum2(), response.getNum3());
				}
			}
			
			
			break;
		default:
			break;
		}
	}
	
	/**
	 * 获取向上tab的drawable
	 */
	private Drawable getArrowDrawable() {
		final Resources resources = getResources();
		final int drawableId = R.drawable.icon_arrow_up_9;
		Drawable arrowDrawable = resources.getDrawable(drawableId);
		// setCompoundDrawables draws using bounds already set on the drawable, so without this the
		// arrow would have zero size.
		arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(), arrowDrawable.getMinimumHeight());
		return arrowDrawable;
	}
	
	/**
	 * 注册广播
	 */
	private void registerRefreshReceiver() {
		// The guard prevents a second registration if the view is created again.
		if (refreshReceiver != null) {
			return;
		}
		refreshReceiver = new RefreshViewReceiver(this);
		IntentFilter filteruserinfo = new IntentFilter();
		// Only broadcasts with the action refresh_view_ reach RefreshViewReceiver.
		filteruserinfo.addAction("refresh_view_");
		filteruserinfo.addCategory(Intent.CATEGORY_EMBED);
		// 注册广播
		context.registerReceiver(refreshReceiver, filteruserinfo);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreateView.
		context.unregisterReceiver(refreshReceiver);
	}

	/**
	 * PageCallback values replace the counters directly, one counter per tab.
	 */
	@Override
	public void onFirstTabCountChanged(int count) {
		numText1.setText(String.valueOf(count));
	}

	@Override
	public void onSecondTabCountChanged(int count) {
		numText2.setText(String.valueOf(count));
	}

	@Override
	public void onThirdTabCountChanged(int count) {
		numText3.setText(String.valueOf(count));
	}
	
}
