/*
 * Lists the passenger's waiting orders. onCreate shows the finished remind orders already stored
 * locally when there are any; otherwise it requests a page from the server. onListLoaded merges
 * each loaded page into the local order store and then rereads the list from that store, so what
 * is shown comes from local data rather than the raw response. A broadcast receiver registered in
 * onCreate and removed in onDestroy rereads the same store on demand, and countCallback hears the
 * resulting count for the second tab.
 */
package com.cp.app.carpool.passenger;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.android.volley.VolleyError;
import com.cp.app.AppConfig;
import com.cp.app.R;
import com.cp.app.base.BaseListFragment;
import com.cp.app.base.CacheChecker;
import com.cp.app.cache.OrderDao;
import com.cp.app.cache.RemindOrderDao;
import com.cp.app.callback.PageCallback;
import com.cp.app.dto.passenger.OrderInfo;
import com.cp.app.request.OrderParams;
import com.cp.app.util.AppPrefs;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class OrderWaitListFragment extends BaseListFragment implements CacheChecker {

	private static final int TYPE_LOAD = 0x01;
	/**
	 * Told the list size after each load or refresh broadcast; may be null, and is then skipped.
	 */
	PageCallback countCallback;
	private String orderWaitListPath = "carpool/order/orderwaitlist";
	BroadcastReceiver receiver;
	private String listNum;
	/**
	 * Backing list handed to the adapter; it holds the stored orders only when onCreate used them,
	 * and otherwise createAdapter makes it empty.
	 */
	private List<OrderInfo> displayedOrders;
	List<OrderInfo> orders;
	private boolean forceRefresh = false;//强制刷新参数

	public static final OrderWaitListFragment newInstance(String num,boolean forceRefresh) {
		OrderWaitListFragment f = new OrderWaitListFragment();
		Bundle bundle = new Bundle();
		bundle.putString("num", num);
		bundle.putBoolean("refresh", forceRefresh);
		f.setArguments(bundle);
		return f;
	}

	public PageCallback getCountCallback() {
		return countCallback;
	}


	public void setCountCallback(PageCallback countCallback) {
		this.countCallback = countCallback;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listNum = getArguments().getString("num");
		forceRefresh = getArguments().getBoolean("refresh");
		setCacheChecker(this);
		registerRefreshReceiver();
		orders = RemindOrderDao.getInstance().getFinishedRemindOrders(context);
		// Stored orders are used only when there are some, a "num" argument was given and no
		// forced refresh was asked for; for example, newInstance("2", true) goes to the server.
		if(orders != null && orders.size()>0 && listNum != null && !forceRefresh) {
			displayedOrders = orders;
		}else {
			setLoadingEnabled(false);
			requestGet(TYPE_LOAD, orderWaitListPath, buildParams(), OrderInfo.class);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		position = position - 1; // 第 0 行是 XListView 的下拉头
		// For example, the first order row arrives as position 1 and reads item 0.
		OrderInfo orderInfo = (OrderInfo)getAdapter().getItem(position);
		if(orderInfo != null) {
			Intent intent = new Intent(context, OrderFormDetailMainActivity.class);
			intent.putExtra("biztypeid", String.valueOf(orderInfo.getBiztypeid()));
			intent.putExtra("orderid", orderInfo.getOrderid());
			intent.putExtra("jump", 1);
			startActivity(intent);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if(getAdapter() != null) {
			getAdapter().notifyDataSetChanged();
		}
	}

	@Override
	protected int getListViewId() {
		return R.id.listview;
	}

	@Override
	protected BaseAdapter createAdapter() {
		// Later data reaches the adapter through setOrders, not by replacing this field.
		if(displayedOrders == null) {
			displayedOrders = new ArrayList<OrderInfo>();
		}
		return new OrderListAdapter(context, displayedOrders);
	}

	@Override
	protected int getEmptyHintRes() {
		return 0;
	}

	@Override
	public boolean isCacheValid() {
		return false;
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.list_common;
	}

	@Override
	protected Map<String, String> buildParams() {
		// Page parameters use the base class's current pageIndex.
		return OrderParams.getInstance().buildOrderPageParams(context, pageIndex, "orderwaitlist_map");
	}

	@Override
	protected void onListLoaded(List rootList, String flag) {
		if(rootList != null && rootList.size() > 0) {
			// Each OrderInfo is stamped with the current user id and remind state "4" before
			// storing; entries of other types are skipped.
			for(int i=0; i<rootList.size(); i++) {
				if(rootList.get(i) instanceof OrderInfo) {
					OrderInfo order = (OrderInfo)rootList.get(i);
					order.setAid(AppPrefs.getUserId(context));
					order.setRemind_state("4");
					// Bid orders get business type 8, which onItemClick later passes on as
					// "biztypeid".
					if(order.getIsbid().equals("1")) {//抢单
						order.setBiztypeid(8);
					}
					// Inserts when no stored order has this id; otherwise updates the row matching
					// orderid, so reloading a page does not duplicate orders.
					if(null == OrderDao.getInstance().getOrderInfo(context, order.getOrderid())) {
						OrderDao.getInstance().saveOrderInfo(context, order);
					}else {
						WhereBuilder b=WhereBuilder.b("orderid","=", order.getOrderid());
						OrderDao.getInstance().updateOrderInfoWhere(order, b);
					}
				}
			}
		}
		// The list shown is reread from the remind-order store, not taken from rootList, so even
		// an empty or null page refreshes the view and count.
		orders = RemindOrderDao.getInstance().getFinishedRemindOrders(context);
		((OrderListAdapter)getAdapter()).setOrders(orders);
		if(countCallback != null && orders != null) {
			countCallback.onSecondTabCountChanged(orders.size());
		}
	}

	private void registerRefreshReceiver(){
		// Listens for action "refresh_view_" in the embed category; OrderWaitListReceiver handles
		// the code-1 broadcasts.
		receiver=new OrderWaitListReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("refresh_view_");
		intentFilter.addCategory(Intent.CATEGORY_EMBED);
		//注册广播UI
		context.registerReceiver(receiver, intentFilter);
	}

	@Override
	protected String buildUrl() {
		// Base URL, API version path and the same relative path that onCreate's requestGet uses.
		return AppConfig.BASE_URL+AppConfig.API_VERSION_PATH+orderWaitListPath;
	}

	@Override
	protected Class<OrderInfo> getItemClass() {
		return OrderInfo.class;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration done on the same context in onCreate.
		context.unregisterReceiver(receiver);
	}

	@Override
	public void onRequestError(int type, VolleyError error) {
	}

}
