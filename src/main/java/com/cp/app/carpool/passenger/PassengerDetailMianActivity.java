/*
 * Shows the passenger's orders in a three-tab pager, with a count badge over each tab. onCreate
 * requests the passenger record, and both the success and error replies end in setupFragments,
 * which builds the fragments from the counts and refresh flags set while handling the reply. On a
 * successful reply the counts are broadcast, the badges are updated with a red arrow where a count
 * rose, and local reminder orders and cached orders are matched against the server's order_wait
 * and order_find lists. The fragments later report new counts through the PageCallback methods,
 * which update the badges and broadcast again.
 */
package com.cp.app.carpool.passenger;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cp.app.ActivityStack;
import com.cp.app.R;
import com.cp.app.base.BaseActivity;
import com.cp.app.cache.OrderDao;
import com.cp.app.cache.RemindOrderDao;
import com.cp.app.callback.PageCallback;
import com.cp.app.dto.passenger.OrderInfo;
import com.cp.app.dto.passenger.ResponseInviteOrderDto;
import com.cp.app.request.AppInfoParams;
import com.cp.app.widget.activity.FragmentListPagerAdapter;
import com.synelix.sdk.ECChatManager;
import com.synelix.sdk.ECError;
import com.synelix.sdk.im.ECMessage;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import log.Logger;

/**
 * 订单信息Activity
 */
public class PassengerDetailMianActivity extends BaseActivity
		implements ViewPager.OnPageChangeListener, View.OnClickListener,
		PageCallback, ECChatManager.OnSendMessageListener {
	/**
	 * Request code for the passenger-record call, checked in onRequestSuccess and onRequestError.
	 */
	private final static int REQUEST_PASSENGER_RECORD = 1;

	private TextView tabLabel1;
	private TextView tabLabel2;
	private TextView tabLabel3;
	private View tabIndicator1;
	private View tabIndicator2;
	private View tabIndicator3;
	/**
	 * Filled by bindViews in tab order; showTab indexes it from 0 to 2.
	 */
	private View[] tabIndicators = new View[3];
	private ViewPager viewPager;
	/**
	 * Created on first use and reused afterwards.
	 */
	private ArrayList<Fragment> fragments = null;
	/**
	 * The tab shown first, read from the "jump" extra in setupFragments.
	 */
	private int mJump;

	/**
	 * Taken from num1, num2 and num3 of the reply and passed to the first, second and third
	 * fragment.
	 */
	private String waitCount;
	private String findCount;
	private String complainCount;
	private TextView countView1;
	private TextView countView2;
	private TextView countView3;

	/** 是否刷新 */
	private boolean isFindingRefresh = false;
	private boolean isWaitingRefresh = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903064);
		ActivityStack.getInstance().addActivity(this);

		requestPassengerRecord();

		// setupFragments and the reply handling use the pager and count views bound here.
		bindViews();
		bindClickListeners();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause, both keyed by the class's simple name.
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		
	}
	/**
	 * 获取ViewPager
	 */
	public ViewPager getViewPager() {
		return viewPager;
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
	}

	/** 绑定页面view */
	private void bindViews() {
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		tabIndicator1 = findViewById(R.id.tab_indicator_1);
		tabIndicator2 = findViewById(R.id.tab_indicator_2);
		tabIndicator3 = findViewById(R.id.tab_indicator_3);

		tabLabel1 = (TextView) findViewById(R.id.tab_label_1);
		tabLabel2 = (TextView) findViewById(R.id.tab_label_2);
		tabLabel3 = (TextView) findViewById(R.id.tab_label_3);
		tabLabel1.setText(2131296468);
		tabLabel2.setText(2131296469);
		tabLabel3.setText(2131296470);

		countView1 = (TextView) findViewById(R.id.tv_count1);
		countView2 = (TextView) findViewById(R.id.tv_count2);
		countView3 = (TextView) findViewById(R.id.tv_count3);

		tabIndicators[0] = tabIndicator1;
		tabIndicators[1] = tabIndicator2;
		tabIndicators[2] = tabIndicator3;
	}

	/** 获取乘客订单记录 */
	private void requestPassengerRecord() {
		requestGet(REQUEST_PASSENGER_RECORD, "carpool/order/passengerrecord",
				AppInfoParams.getInstance().buildAppInfoParams(this, "passengerrecord_map"),
				ResponseInviteOrderDto.class);
	}

	/**
	 * 创建Fragment
	 */
	private void setupFragments() {
		// The list is reused, not cleared, so each call adds three more fragments. It runs once
		// per reply, from onRequestSuccess or onRequestError.
		if (fragments == null) {
			fragments = new ArrayList<Fragment>();
		}
		Intent i = getIntent();
		// The intent must carry extras, since getExtras is dereferenced; a missing "jump" gives 0,
		// the first tab.
		mJump = i.getExtras().getInt("jump");
		Logger.info("mJump:---->" + mJump);
		// 是否刷新
		boolean isWating = i.getExtras().getBoolean("isRefresh", false);
		OrderListFragment f1 = OrderListFragment.newInstance(waitCount, isFindingRefresh);
		f1.setListener(this);
		fragments.add(f1);
		OrderWaitListFragment f2 = OrderWaitListFragment.newInstance(findCount, isWaitingRefresh);
		f2.setCountCallback(this);
		fragments.add(f2);
		OrderHistoryFragment f3;
		// The "isRefresh" extra alone decides the third fragment's flag.
		if (isWating) {
			f3 = OrderHistoryFragment.newInstance(complainCount, true);
		} else {
			f3 = OrderHistoryFragment.newInstance(complainCount, false);

		}
		f3.setCountListener(this);
		fragments.add(f3);
		FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(
				getSupportFragmentManager(), fragments);

		viewPager.setAdapter(adapter);
		// A limit of 2 keeps all three pages alive beside the current one.
		viewPager.setOffscreenPageLimit(2);
		// showTab sets the indicator directly, so the first tab shown does not depend on
		// onPageSelected.
		showTab(mJump);
		viewPager.setCurrentItem(mJump);
	}

	public int getJump() {
		return mJump;
	}

	/**
	 * Changes only mJump and not the pager; setupFragments later overwrites it from the intent.
	 */
	public void setCurrentTab(int position) {
		this.mJump = position;
	}

	/** 绑定监听事件 */
	private void bindClickListeners() {
		findViewById(R.id.tab_mine_1).setOnClickListener(this);
		findViewById(R.id.tab_mine_2).setOnClickListener(this);
		findViewById(R.id.tab_mine_3).setOnClickListener(this);
		findViewById(R.id.leftbtn).setOnClickListener(this);
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_mine_1:
			showTab(0);
			viewPager.setCurrentItem(0);
			break;
		case R.id.tab_mine_2:
			showTab(1);
			viewPager.setCurrentItem(1);
			break;
		case R.id.tab_mine_3:

			showTab(2);
			viewPager.setCurrentItem(2);
			break;
		case R.id.leftbtn:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 点击指示
	 *
	 * @param position
	 */
	private void showTab(int position) {
		// A position outside 0 to 2 hides all three indicators.
		for (int index = 0; index < 3; index++) {
			if (position == index) {
				tabIndicators[index].setVisibility(View.VISIBLE);
			} else {
				tabIndicators[index].setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		showTab(position);
	}

	@Override
	public void onRequestSuccess(int requestCode, Object result) {
		// A reply other than ret "1" arrives as a CommonRetParamsDto; the fragments are still built.
		if (!(result instanceof ResponseInviteOrderDto)) {
			setupFragments();
			return;
		}
		ResponseInviteOrderDto response = (ResponseInviteOrderDto) result;
		if (response.getRet().equals("1")) {
			switch (requestCode) {
			case REQUEST_PASSENGER_RECORD:
				waitCount = response.getNum1();
				findCount = response.getNum2();
				complainCount = response.getNum3();
				Intent notice = new Intent();
				notice.setAction("com.kapuapp.notice.passengernum");
				notice.putExtra("nums", new String[] { waitCount, findCount, complainCount });
				sendBroadcast(notice);
				Logger.debug("开始发送broadcast@@@@@@@@@@@@@@");
				// Arrows are only drawn when at least one badge already shows something other than
				// "0". Example: badge "2" and new num1 "3" add the arrow, while a new "2" or "1"
				// removes it.
				if (!countView1.getText().toString().equals("0")
						|| !countView2.getText().toString().equals("0")
						|| !countView3.getText().toString().equals("0")) {
					if (Integer.parseInt(response.getNum1()) > Integer
							.parseInt(countView1.getText().toString())) {
						countView1.setCompoundDrawables(null, null,
								createRedArrowDrawable(), null);
						countView1.setCompoundDrawablePadding(8);
					} else {
						countView1.setCompoundDrawables(null, null, null, null);
					}
					if (Integer.parseInt(response.getNum2()) > Integer
							.parseInt(countView2.getText().toString())) {
						countView2.setCompoundDrawables(null, null,
								createRedArrowDrawable(), null);
						countView2.setCompoundDrawablePadding(8);
					} else {
						countView2.setCompoundDrawables(null, null, null, null);
					}
					if (Integer.parseInt(response.getNum3()) > Integer
							.parseInt(countView3.getText().toString())) {
						countView3.setCompoundDrawables(null, null,
								createRedArrowDrawable(), null);
						countView3.setCompoundDrawablePadding(8);
					} else {
						countView3.setCompoundDrawables(null, null, null, null);
					}
				}
				// The new counts are written after the comparison, so that comparison uses the
				// previously shown values.
				countView1.setText(waitCount);
				countView2.setText(findCount);
				countView3.setText(complainCount);
				RemindOrderDao remindOrderDao = RemindOrderDao.getInstance();
				if (remindOrderDao.hasTable()) {
					List<OrderInfo> localInviteOrders = remindOrderDao
							.getExpiredRemindOrders(this);
					int wsize = localInviteOrders.size();
					if (wsize > 0) {
						// Example: complainCount "1" with 3 expired reminder orders deletes all
						// expired reminder orders, and so does "0" with any.
						if (complainCount.equals("0")
								|| Integer.valueOf(complainCount) < wsize) {
							RemindOrderDao.getInstance()
									.deleteExpiredRemindOrders(this);
						}
					}
				} else {
					// Without the reminder table the badge updates below are skipped and the pager
					// is built at once.
					setupFragments();
					return;
				}

				// Reminder orders are matched against the server's order_wait list and the active
				// ones against its order_find list.
				updateStatusBadge("待上车", RemindOrderDao.getInstance()
						.getFinishedRemindOrders(this), response.getOrder_wait());
				updateStatusBadge("找车中", RemindOrderDao.getInstance()
						.getActiveRemindOrders(this), response.getOrder_find());

				break;
			}
		}

		setupFragments();
	}

	private Drawable createRedArrowDrawable() {
		Drawable drawable = this.getResources().getDrawable(
				2130837616);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		return drawable;
	}

	/**
	 * 更新状态
	 *
	 * @param s
	 * @param local
	 * @param from
	 */
	private void updateStatusBadge(String s, List<OrderInfo> local,
			List<String> from) {
		// 本地有数据时才处理
		if ((local != null) && ((local == null) || local.size() != 0)) {
			if ((from == null) || (from.size() == 0)) { // 接口数据为空
				// 删除数据
				switch (s) {
				case "待上车":
					// 待上车订单列表：order_wait
					RemindOrderDao.getInstance().deleteFinishedRemindOrders(this);
					break;
				case "找车中":
					// 找车中订单列表：order_find
					RemindOrderDao.getInstance().deleteActiveRemindOrders(this);
					break;
				default:
					break;
				}
			} else {
				// 找车中刷新优先
				if ("找车中".equals(s)) {
					setStatusFlag(s, true);
				} else {
					for (int i = 0; i < from.size(); i++) {
						for (int j = 0; j < local.size(); j++) {
							if (!from.get(i).equals(local.get(j).getOrderid())) {
								setStatusFlag(s, true);
							} else {
								setStatusFlag(s, false);
							}
						}
					}
				}
				// Example: local orders A and B with a server list of [A] delete B from the order
				// cache, while A stays.
				for (int i = 0; i < local.size(); i++) {
					String localOrderid = local.get(i).getOrderid();
					if (!from.contains(localOrderid)) {
						OrderDao.getInstance().deleteOrderInfo(this, localOrderid);
					}
				}
			}
		}
	}

	/**
	 * Maps a status label to its refresh flag: "待上车" to isWaitingRefresh and "找车中" to
	 * isFindingRefresh.
	 */
	private void setStatusFlag(String s, boolean isDelete) {
		switch (s) {
		case "待上车":
			// 待上车订单列表：order_wait
			isWaitingRefresh = isDelete;
			break;
		case "找车中":
			// 找车中订单列表：order_find
			isFindingRefresh = isDelete;
			break;
		default:
			break;
		}
	}

	@Override
	public void onRequestError(int requestCode, VolleyError volleyError) {
		// A failed record request still builds the pager, with the counts left null.
		if (requestCode == REQUEST_PASSENGER_RECORD) {
			setupFragments();
		}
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
	public void onFirstTabCountChanged(int num) {
		// Each tab callback sends the tab index and count as strings, unlike the success reply,
		// which sends all three counts together under "nums".
		countView1.setText(String.valueOf(num));
		Intent notice = new Intent();
		notice.setAction("com.kapuapp.notice.passengernum");
		notice.putExtra("index", "0");
		notice.putExtra("num", num + "");
		sendBroadcast(notice);

	}

	@Override
	public void onSecondTabCountChanged(int num) {
		countView2.setText(String.valueOf(num));
		Intent notice = new Intent();
		notice.setAction("com.kapuapp.notice.passengernum");
		notice.putExtra("index", "1");
		notice.putExtra("num", num + "");
		sendBroadcast(notice);
	}

	@Override
	public void onThirdTabCountChanged(int num) {
		countView3.setText(String.valueOf(num));
		Intent notice = new Intent();
		notice.setAction("com.kapuapp.notice.passengernum");
		notice.putExtra("index", "2");
		notice.putExtra("num", num + "");
		sendBroadcast(notice);
	}
}
