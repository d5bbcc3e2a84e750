/*
 * Shows the passenger's order history list, fed from the expired reminder orders kept by
 * RemindOrderDao. onCreate shows that stored list directly when it is non-empty and no refresh was
 * asked for; otherwise it fetches carpool/order/orderhislist. Each loaded page is stamped with the
 * user id and remind state "5" and saved to OrderDao if new. The list is then re-read from
 * RemindOrderDao, pushed to OrderListAdapter2, and its size is reported through countListener. A
 * broadcast receiver is registered in onCreate and unregistered in onDestroy.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class OrderHistoryFragment extends
		BaseListFragment<com.cp.app.dto.passenger.OrderInfo> implements
		CacheChecker {

	/**
	 * Total count from the "num" argument; isCacheValid compares it with the size of the stored
	 * list.
	 */
	private String totalCount;

	/**
	 * Latest list read from RemindOrderDao, in onCreate and again after each loaded page;
	 * isCacheValid and the tab count both use it.
	 */
	List<OrderInfo> orders;

	/**
	 * List handed to the adapter when it is created; stays null unless onCreate found stored
	 * orders, in which case createAdapter replaces it with an empty list.
	 */
	private List<OrderInfo> cachedOrders;

	BroadcastReceiver refreshReceiver;

	private static final int REQUEST_HISTORY = 2;

	private boolean refresh;

	/**
	 * Relative path: buildUrl prefixes it with the base URL and API version, while the request in
	 * onCreate passes it as is.
	 */
	private String orderHistoryUrl = "carpool/order/orderhislist";

	/**
	 * "num" is the total count as a string. isCacheValid parses it, so it must be a number when
	 * not null.
	 */
	public static final OrderHistoryFragment newInstance(String num,
			boolean isRefresh) {

		OrderHistoryFragment f = new OrderHistoryFragment();

		Bundle b = new Bundle();
		b.putString("num", num);

		b.putBoolean("refresh", isRefresh);

		f.setArguments(b);

		return f;
	}

	PageCallback countListener;

	public PageCallback getCountListener() {
		return countListener;
	}

	public void setCountListener(PageCallback countListener) {
		this.countListener = countListener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		totalCount = getArguments().getString("num");

		refresh = getArguments().getBoolean("refresh");

		setCacheChecker(this);

		registerRefreshReceiver();

		orders = RemindOrderDao.getInstance().getExpiredRemindOrders(context);
		// Stored orders are shown without a network call only when the list is non-empty and the
		// caller did not ask for a refresh.
		if (orders != null && orders.size() > 0 && !refresh) {
			cachedOrders = orders;
		} else {
			// Otherwise, with nothing stored or a refresh requested, loading is switched off and
			// the current pageIndex is fetched at once as REQUEST_HISTORY.
			setLoadingEnabled(false);
			requestGet(REQUEST_HISTORY, orderHistoryUrl, buildParams(),
					OrderInfo.class);
		}

	}

	@Override
	protected String buildUrl() {
		return AppConfig.BASE_URL + AppConfig.API_VERSION_PATH + orderHistoryUrl;
	}

	@Override
	protected Class<OrderInfo> getItemClass() {
		return OrderInfo.class;
	}

	@Override
	protected int getListViewId() {
		return R.id.pull_dropdown_listview;
	}

	@Override
	protected BaseAdapter createAdapter() {

		// Null when onCreate took the request path, so the adapter starts empty until onListLoaded
		// fills it.
		if (cachedOrders == null) {
			cachedOrders = new ArrayList<OrderInfo>();
		}
		OrderListAdapter2 adapter = new OrderListAdapter2(context, cachedOrders);

		return adapter;
	}

	@Override
	protected int getEmptyHintRes() {
		return 0;
	}

	@Override
	public boolean isCacheValid() {

		// Example: num "3" with 3 stored orders is valid; "3" with 2 orders, or any empty list, is
		// not.
		return (orders != null && orders.size() > 0 && totalCount != null && Integer
				.valueOf(totalCount).intValue() == orders.size());
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.item_orderlist;
	}

	@Override
	protected Map<String, String> buildParams() {
		return OrderParams.getInstance().buildOrderPageParams(context,
				pageIndex, "orderhislist_map");
	}

	@Override
	public void onRequestError(int requestType, VolleyError error) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		position = position - 1; // 第 0 行是 XListView 的下拉头

		// The index is shifted past the header row before it is used with the adapter.
		OrderInfo order = ((OrderInfo) getAdapter().getItem(position));

		if (order != null) {

			Intent intent = new Intent(context,
					OrderFormDetailMainActivity.class);

			// The detail screen receives biztypeid as a String, together with the order id and
			// jump 2.
			intent.putExtra("biztypeid", String.valueOf(order.getBiztypeid()));

			intent.putExtra("orderid", order.getOrderid());

			intent.putExtra("jump", 2);

			startActivity(intent);

		}

	}

	@Override
	public void onListLoaded(List<OrderInfo> orders, String total) {

		if (orders != null && orders.size() > 0) {
			for (int i = 0; i < orders.size(); i++) {
				OrderInfo order = orders.get(i);
				order.setAid(AppPrefs.getUserId(context));

				order.setRemind_state("5");

				// Bid orders, marked isbid "1", are saved with biztypeid 8.
				if (order.getIsbid().equals("1")) {
					order.setBiztypeid(8);
				}

				// An order is saved only if OrderDao has no record with its orderid, so an order
				// that is already stored keeps its saved fields.
				if (OrderDao.getInstance().getOrderInfo(context,
						order.getOrderid()) == null) {
					OrderDao.getInstance().saveOrderInfo(context, order);
				}

			}
		}

		// The adapter shows what RemindOrderDao returns after the saves, not the list in the
		// server response.
		this.orders = RemindOrderDao.getInstance().getExpiredRemindOrders(
				context);

		((OrderListAdapter2) this.getAdapter()).setOrders(this.orders);

		// The count reported is the size of that reloaded list, not the total from the server.
		if (countListener != null && this.orders != null) {
			countListener.onThirdTabCountChanged(this.orders.size());
		}
	}

	private void registerRefreshReceiver() {

		// The receiver is given this fragment. Because it is registered in every onCreate, the
		// matching unregister in onDestroy must stay paired with it.
		refreshReceiver = new CartUpdateReceiver(this);

		IntentFilter filter = new IntentFilter();

		filter.addAction("refresh_view_");

		filter.addCategory(Intent.CATEGORY_EMBED);

		context.registerReceiver(refreshReceiver, filter);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		context.unregisterReceiver(refreshReceiver);
	}
}
