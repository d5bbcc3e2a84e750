/*
 * Shows the passenger's active orders. It uses the stored remind orders, unless none are stored,
 * no num argument was given or a refresh was asked for, in which case it makes a paged GET to
 * carpool/order/orderlist. Each loaded page is adjusted and written into OrderDao by orderid. The
 * active remind orders are then reread, handed to the PassengerOrderAdapter and their count is
 * reported to the optional PageCallback. A broadcast receiver registered in onCreate and removed
 * in onDestroy rereads the stored orders on demand. Returning from the order detail screen calls
 * refresh().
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
import com.synelix.sdk.ECChatManager.OnSendMessageListener;
import com.synelix.sdk.ECError;
import com.synelix.sdk.im.ECMessage;

import log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 订单列表
 */

@SuppressLint("ValidFragment")
public class OrderListFragment extends BaseListFragment implements
		CacheChecker, OnSendMessageListener {

	private String orderListPath = "carpool/order/orderlist";
	private List<OrderInfo> orders;

	private static final int REQUEST_REFRESH = 1;

	/**
	 * The arguments go in a Bundle rather than a constructor so they survive the platform
	 * recreating the fragment, and onCreate reads them back.
	 */
	public static final OrderListFragment newInstance(String num,
			boolean refresh) {
		OrderListFragment f = new OrderListFragment();
		Bundle bundle = new Bundle();
		bundle.putString("num", num);
		bundle.putBoolean("refresh", refresh);
		f.setArguments(bundle);
		return f;
	}

	/**
	 * When this is null, onCreate always loads from the network, even if cached orders exist.
	 */
	private String num;
	private boolean refresh = false;

	/**
	 * This is optional. When set, it gets the list size after each page load and after each
	 * refresh broadcast.
	 */
	PageCallback listener;

	public PageCallback getListener() {
		return listener;
	}

	public void setListener(PageCallback listener) {
		this.listener = listener;
	}

	/**
	 * OrderRefreshReceiver writes this field directly and pushes it to the adapter.
	 */
	List<OrderInfo> cachedOrders;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.num = getArguments().getString("num");
		this.refresh = getArguments().getBoolean("refresh");
		setCacheChecker(this);

		// 注册刷新消息
		registerRefreshReceiver();

		cachedOrders = RemindOrderDao.getInstance()
				.getActiveRemindOrders(context);

		// Any one of these conditions sends the network request with the loading indicator turned
		// off. Only the remaining case, cached orders present plus num present and no refresh
		// flag, reuses the cached list as orders.
		if (cachedOrders == null || cachedOrders.size() <= 0 || num == null
				|| refresh) {
			setLoadingEnabled(false);
			Logger.error("找车中列表刷新请求");
			requestGet(REQUEST_REFRESH, orderListPath, buildParams(),
					OrderInfo.class);
		} else {
			orders = cachedOrders;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 matches startActivityForResult in onItemClick. The result code is
		// ignored, so any return from the detail screen reloads the list.
		if (requestCode == 0) {
			refresh();
		}
	}

	@Override
	protected int getListViewId() {
		return R.id.listView;
	}

	@Override
	protected BaseAdapter createAdapter() {
		// Without cached orders the adapter starts on an empty list, which onListLoaded later
		// replaces through setOrders.
		if (orders == null) {
			orders = new ArrayList<OrderInfo>();
		}
		return new PassengerOrderAdapter(getActivity(), orders);
	}

	@Override
	protected int getEmptyHintRes() {
		return 0;
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.fragment_order;
	}

	@Override
	protected Map<String, String> buildParams() {
		// pageIndex selects the page, so each paging step sends different parameters to the same
		// path.
		return OrderParams.getInstance().buildOrderPageParams(context,
				pageIndex,"orderlist_map");
	}

	@Override
	protected String buildUrl() {
		return AppConfig.BASE_URL + AppConfig.API_VERSION_PATH + orderListPath;
	}

	@Override
	protected Class<OrderInfo> getItemClass() {
		return OrderInfo.class;
	}

	@Override
	public void onRequestError(int requestType, VolleyError error) {
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		position = position - 1; // 第 0 行是 XListView 的下拉头

		OrderInfo item = (OrderInfo) getAdapter().getItem(position);
		if (item != null) {
			// Request code 0 ties the detail screen's result back to onActivityResult, which
			// reloads the list.
			Intent intent = new Intent(context,
					OrderFormDetailMainActivity.class);
			intent.putExtra("orderid", item.getOrderid());
			intent.putExtra("biztypeid", item.getBiztypeid() + "");
			intent.putExtra("jump", 0);
			startActivityForResult(intent, 0);
		}

	}

	@Override
	public boolean isCacheValid() {
		return false;
	}

	@Override
	public void onProgress(int progress, int total) {

	}

	@Override
	public void onSendMessageComplete(ECError error, ECMessage message) {

	}

	@Override
	protected void onListLoaded(List i, String from) {

		// A null or empty page skips storing but still reaches the reread below, so the adapter
		// and the count are updated after every load.
		if (i != null && i.size() > 0) {
			// The stored active remind orders are cleared only when the page has entries, so an
			// empty response leaves them as they were.
			RemindOrderDao.getInstance().deleteActiveRemindOrders(context);
			OrderInfo order;
			for (int position = 0; position < i.size(); position++) {
				// Entries that are not OrderInfo are skipped and never stored.
				if (i.get(position) instanceof OrderInfo) {

					order = (OrderInfo) i.get(position);
					order.setAid(AppPrefs.getUserId(context));
					String carowneraid = order.getCarowneraid();
					// An owner id that is present and not "0" sets remind_state "1", and a null or
					// "0" id sets "3". For example, carowneraid "57" gives "1".
					if (carowneraid != null && !carowneraid.equals("0")) {
						order.setCarowneraid(carowneraid);
						order.setRemind_state("1");
					} else {
						order.setRemind_state("3");
					}

					// Bid orders are stored as type 8, which order adapters such as
					// OrderListAdapter2 style as the orange bid type.
					if (order.getIsbid().equals("1")) {
						order.setBiztypeid(8);
					}
					order.setAmount(order.getAmount());

					// Acts as an upsert keyed by orderid: a new order is saved, and an existing
					// one is updated in place, so no duplicate row is created.
					if (OrderDao.getInstance().getOrderInfo(context,
							order.getOrderid()) == null) {
						OrderDao.getInstance().saveOrderInfo(context, order);
					} else {
						WhereBuilder builder = WhereBuilder.b("orderid", "=",
								order.getOrderid());
						OrderDao.getInstance()
								.updateOrderInfoWhere(order, builder);

					}
				}
			}
		}

		// The adapter always gets the list reread from storage, not the raw page, so network rows
		// show only after they have been stored.
		cachedOrders = RemindOrderDao.getInstance()
				.getActiveRemindOrders(context);

		((PassengerOrderAdapter) getAdapter()).setOrders(cachedOrders);

		// The count is skipped when the reread returns null.
		if (listener != null && cachedOrders != null) {
			listener.onFirstTabCountChanged(cachedOrders.size());
		}

	}

	@Override
	public void onComplete(ECError error) {

	}

	BroadcastReceiver refreshReceiver;

	/**
	 * Registration on context must be paired with the unregisterReceiver call in onDestroy.
	 */
	private void registerRefreshReceiver() {

		refreshReceiver = new OrderRefreshReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("refresh_view_");
		intentFilter.addCategory(Intent.CATEGORY_EMBED);
		context.registerReceiver(refreshReceiver, intentFilter);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		context.unregisterReceiver(refreshReceiver);
	}

}
