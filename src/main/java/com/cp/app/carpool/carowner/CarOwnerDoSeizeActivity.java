/*
 * Hosts the car owner's three order lists in a ViewPager with clickable tab headers and keeps a
 * count shown beside each tab. onCreate builds the views and then registers a broadcast receiver,
 * which onDestroy unregisters. refreshOrders either reloads the visible tab's list or asks the
 * server for new counts through isLoadingEnabled. onRequestSuccess rebroadcasts those counts, puts
 * a badge icon on any tab whose count grew, and then writes the new numbers into the tab labels.
 */
package com.cp.app.carpool.carowner;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cp.app.R;
import com.cp.app.base.BaseActivity;
import com.cp.app.base.BaseListFragment;
import com.cp.app.dto.RequestAppInfoDto;
import com.cp.app.dto.carowner.RequestCarOwnerParamsDto;
import com.cp.app.dto.carowner.ResponseGrabOrderNumDto;
import com.cp.app.util.AppInfoProvider;
import com.cp.app.widget.activity.FragmentListPagerAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("deprecation")
public class CarOwnerDoSeizeActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Server path and query key for the count request; the key's value is the JSON form of
	 * carOwnerParams.
	 */
	private static final String DRIVER_RECORD_PATH = "carpool/driver/driverrecord";
	private static final String DRIVER_RECORD_PARAM_KEY = "driverrecord_map";
	/**
	 * Request id passed to requestGet; onRequestSuccess ignores the id and dispatches on the
	 * result type instead.
	 */
	private static final int REQUEST_RECORD = 1;
	private static String TAG=CarOwnerDoSeizeActivity.class.getSimpleName();
	
	private LinearLayout tabLayout0;
	private LinearLayout tabLayout1;
	private LinearLayout tabLayout2;
	
	private TextView tabCount0;
	private TextView tabCount1;
	private TextView tabCount2;
	
	private TextView tabTitle0;
	private TextView tabTitle1;
	private TextView tabTitle2;
	
	private LinearLayout backLayout;
	
	private ViewPager viewPager;
	
	/**
	 * Holds tabTitle0..2 by page index so selectTab can restyle all of them in one loop.
	 */
	private TextView[] tabTitles;
	/**
	 * Page order is fixed: 0 is orderListFragment, 1 historyFragment, 2 recordFragment;
	 * refreshOrders relies on these indexes matching the pager pages.
	 */
	private ArrayList<Fragment> fragments;
	private CarOwnerDoSeizedFragment orderListFragment;
	private CarOwnerWaitListFragment historyFragment;
	private CarOwnerDealHistoryFragment recordFragment;
	
	private FragmentListPagerAdapter pagerAdapter;
	
	
	private SharedPreferences seizePrefs;
	private RequestAppInfoDto appInfo;
	private Gson gson;
	private RequestCarOwnerParamsDto carOwnerParams;
	private ResponseGrabOrderNumDto grabOrderNum;
	private BroadcastReceiver refreshReceiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout();
		initViews();
		registerRefreshReceiver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the single registerRefreshReceiver call in onCreate.
		unregisterReceiver(refreshReceiver);
		
	}

	@Override 
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onPageStart(this.getClass().getSimpleName());
	}
	
	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	}

	
	private void registerRefreshReceiver() {
		refreshReceiver = new CarOwnerDoSeizeReceiver(this);
		IntentFilter filter = new IntentFilter();
		// Accepts broadcasts with this action; any categories such a broadcast carries must be
		// among those added here.
		filter.addAction("refresh_view_");
		filter.addCategory(Intent.CATEGORY_EMBED);
		registerReceiver(refreshReceiver, filter);
	}

	private void setContentLayout() {
		setContentView(R.layout.fragment_car_owner_deal_list);
	}

	private void initViews() {
		seizePrefs = getSharedPreferences("seize_num", Context.MODE_PRIVATE);
		
		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		backLayout.setOnClickListener(this);
		
		tabTitles = new TextView[3];
		tabTitle0 = (TextView) findViewById(R.id.tab_title0);
		tabTitle1 = (TextView) findViewById(R.id.tab_title1);
		tabTitle2 = (TextView) findViewById(R.id.tab_title2);
		
		tabTitles[0] = tabTitle0;
		tabTitles[1] = tabTitle1;
		tabTitles[2] = tabTitle2;
		
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		
		fragments = new ArrayList<Fragment>();
		if (orderListFragment == null) {
			orderListFragment = new CarOwnerDoSeizedFragment();
		}
		if (historyFragment == null) {
			historyFragment = new CarOwnerWaitListFragment();
		}
		if (recordFragment == null) {
			recordFragment = new CarOwnerDealHistoryFragment();
		}

		fragments.add(orderListFragment);
		fragments.add(historyFragment);
		fragments.add(recordFragment);
	

		pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
		
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		
		viewPager.setOnPageChangeListener(new DoSeizePageChangeListener(this));
		// A limit of 2 with three pages keeps every fragment alive while any page is shown, so
		// switching tabs does not recreate the lists.
		viewPager.setOffscreenPageLimit(2);

		tabLayout0 = (LinearLayout) findViewById(R.id.layout0);
		tabLayout1 = (LinearLayout) findViewById(R.id.layout1);
		tabLayout2 = (LinearLayout) findViewById(R.id.layout2);
		
		tabLayout0.setOnClickListener(this);
		tabLayout1.setOnClickListener(this);
		tabLayout2.setOnClickListener(this);
		
		// The extra key is used as spelled here; without the extra, -1 matches no tab, so
		// selectTab styles all three titles as unselected and the pager stays on page 0.
		int currentIndex=getIntent().getIntExtra("curentIndex", -1);
		selectTab(currentIndex);
		
		// onRequestSuccess reads and writes these count views, so they must be found here before
		// the first count response arrives.
		tabCount0 = (TextView) findViewById(R.id.tab_title0_count);
		tabCount1 = (TextView) findViewById(R.id.tab_title1_count);
		tabCount2 = (TextView) findViewById(R.id.tab_title2_count);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0 with an OK result and non-null data is forwarded, and only to the
		// first tab's fragment.
		if (requestCode==0&&resultCode== Activity.RESULT_OK&&data!=null) {
			orderListFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	
	/**
	 * Turns the base class's loading flag off, then sends a GET for the three order counts; the
	 * app info, params DTO and Gson are created on the first call and reused after that.
	 */
	public void isLoadingEnabled() {
		setLoadingEnabled(false);
		Map<String, String> params = new HashMap<String, String>();
		if (appInfo == null) {
			appInfo = AppInfoProvider.getAppInfo();
		}
		if (carOwnerParams == null) {
			carOwnerParams = new RequestCarOwnerParamsDto();
		}
		if (gson == null) {
			gson = new Gson();
		}
		carOwnerParams.setApp_info(appInfo);
		params.put(DRIVER_RECORD_PARAM_KEY, gson.toJson(carOwnerParams));
		requestGet(REQUEST_RECORD, DRIVER_RECORD_PATH, params, ResponseGrabOrderNumDto.class);
	}
	
	
	/**
	 * 乘客支付等通知到达后刷新对应页签: 当前页签重新加载列表, 其余只更新订单数
	 */
	void refreshOrders(int index) {
		// The cast requires each of the three fragments to extend BaseListFragment.
		if (viewPager.getCurrentItem() == index) {
			((BaseListFragment) fragments.get(index)).refresh();
		} else {
			isLoadingEnabled();
		}
	}

	/**
	 * Gives the title at index the selected background and moves the pager there; every other
	 * title gets the plain background. All titles stay visible, and an index outside 0..2 selects
	 * none of them.
	 */
	void selectTab(int index) {
		
		for (int i = 0; i < tabTitles.length; i++) {
			
			if (i == index) {
				tabTitles[i].setVisibility(View.VISIBLE);
				tabTitles[i].setBackgroundResource(R.drawable.icon_button0);
				viewPager.setCurrentItem(i);
			}else {
				tabTitles[i].setVisibility(View.VISIBLE);
				tabTitles[i].setBackgroundResource(R.drawable.icon_button2);
			}
		}
		
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		case R.id.back_layout:
			finish();
			break;
	
		case R.id.layout0:
			// Tab clicks only change the pager page; they do not call selectTab here.
			viewPager.setCurrentItem(0);
			break;

		case R.id.layout1:
			viewPager.setCurrentItem(1);
			break;
		case R.id.layout2:
			viewPager.setCurrentItem(2);
			break;

		default:
			
			break;
		}
		
	}

	@Override
	public void onRequestSuccess(int requestId, Object result) {
		
		if (result instanceof ResponseGrabOrderNumDto) {
			grabOrderNum = (ResponseGrabOrderNumDto) result;
			// Any ret other than "1" leaves both the counts and the badges untouched.
			if (grabOrderNum.getRet().equals("1")) {
				String totalNum = grabOrderNum.getNum1();
				String waitNum = grabOrderNum.getNum2();
				String doneNum = grabOrderNum.getNum3();
				Intent intent = new Intent();
				intent.setAction("com.kapuapp.notice.carownernum");
				// Counts are sent in tab order (total, waiting, done) to any receiver of this
				// action.
				intent.putExtra("nums", new String[] {totalNum, waitNum, doneNum });
				sendBroadcast(intent);
				// Badges are skipped while all three labels read "0"; otherwise each tab compares
				// its shown number with the new one. Example: shown 2/0/5 and new 3/0/5 gives a
				// badge on tab 0 only and clears tabs 1 and 2.
				if (!(tabCount0.getText().toString().equals("0") && tabCount1.getText().toString().equals("0") && tabCount2.getText().toString().equals("0"))) {
					if (Integer.parseInt(tabCount0.getText().toString()) < Integer.parseInt(totalNum)) {
						tabCount0.setCompoundDrawables(null, null, getCountDrawable(), null);
						tabCount0.setCompoundDrawablePadding(8);
					} else {
						tabCount0.setCompoundDrawables(null, null, null, null);
					}
					
					
					
					if (Integer.parseInt(tabCount1.getText().toString()) < Integer.parseInt(waitNum)) {
						tabCount1.setCompoundDrawables(null, null, getCountDrawable(), null);
						tabCount1.setCompoundDrawablePadding(8);
					} else {
						tabCount1.setCompoundDrawables(null, null, null, null);
					}
					
					if (Integer.parseInt(tabCount2.getText().toString()) < Integer.parseInt(doneNum)) {
						tabCount2.setCompoundDrawables(null, null, getCountDrawable(), null);
						tabCount2.setCompoundDrawablePadding(8);
					} else {
						tabCount2.setCompoundDrawables(null, null, null, null);
					}
					
				}
				// The labels are overwritten only after the comparison, because the badge test
				// needs the old values.
				tabCount0.setText(totalNum);
				tabCount1.setText(waitNum);
				tabCount2.setText(doneNum);
				
			
		}
			
	}
	}

	/**
	 * A failed count request changes nothing on screen.
	 */
	@Override
	public void onRequestError(int requestId, VolleyError error) {
		
	}
	
	/**
	 * setBounds is required because setCompoundDrawables draws the drawable at its own bounds
	 * rather than its intrinsic size.
	 */
	private Drawable getCountDrawable() {
		Drawable icon = getResources().getDrawable(R.drawable.icon_count);
		icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
		return icon;
	}
}
