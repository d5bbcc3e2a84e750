/*
 * Both list base classes are fed by a local HttpServer that answers every request with the same
 * two-item list_info array, whatever the page. Row counts therefore show whether a load replaced
 * or appended rows: 2 after the first page, still 2 after refresh, 4 after loadMore. ListActivity
 * and ListFragment supply the request details, the Item model and an ItemAdapter showing item
 * names. Their onListLoaded overrides record each delivery, so waitUntil can tell a load has
 * arrived. Each test makes the first load by calling requestGet directly, then calls refresh and
 * loadMore, idling the main looper before reading the adapter.
 */
package com.cp.app.base;

import com.cp.app.AppTestBase;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cp.app.AppConfig;
import com.cp.app.R;
import com.cp.app.widget.activity.BaseImageListAdapter;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Paged lists of XListViewBaseActivity and BaseListFragment: the first page fills the adapter, a
 * refresh replaces the rows, a further page appends them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppTestBase.TestApp.class)
public class ListPagingTest {

	/**
	 * Gson fills name from the "name" field of each list_info entry.
	 */
	public static class Item {
		String name;
	}

	/**
	 * Starts with an empty list that the base classes fill. Each row is a plain TextView showing
	 * the item's name.
	 */
	static class ItemAdapter extends BaseImageListAdapter<Item> {
		ItemAdapter(Context context) {
			super(context, new ArrayList<Item>());
		}

		@Override
		protected View createItemView(int position, View view, List<Item> items) {
			TextView text = new TextView(context);
			text.setText(items.get(position).name);
			return text;
		}

		@Override
		protected String getItemText(int index) {
			return items.get(index).name;
		}
	}

	public static class ListActivity extends XListViewBaseActivity<Item> {
		final List<Integer> loaded = new ArrayList<Integer>();

		@Override
		protected String getRequestPath() {
			return "carpool/driver/routelist";
		}

		@Override
		protected Map<String, String> getRequestParams() {
			// pageIndex is read on each call, so the parameter carries whichever page the base
			// class is asking for at that moment.
			return Collections.singletonMap("routelist_map", "{\"page\":\"" + pageIndex + "\"}");
		}

		@Override
		protected Class<Item> getModelClass() {
			return Item.class;
		}

		@Override
		protected BaseAdapter createAdapter() {
			return new ItemAdapter(this);
		}

		@Override
		protected int getEmptyHintId() {
			return 0;
		}

		@Override
		protected int getLayoutId() {
			return R.layout.list_common;
		}

		@Override
		protected int getListViewId() {
			return R.id.listview;
		}

		@Override
		protected void onListLoaded(List<Item> result) {
			// Records only the size of each delivered page. The test waits on how many entries
			// there are to know a load has finished.
			loaded.add(result.size());
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		}
	}

	public static class ListFragment extends BaseListFragment<Item> {
		final List<String> loaded = new ArrayList<String>();

		@Override
		protected int getEmptyHintRes() {
			return 0;
		}

		@Override
		protected int getLayoutRes() {
			return R.layout.list_common;
		}

		@Override
		protected int getListViewId() {
			return R.id.listview;
		}

		@Override
		protected BaseAdapter createAdapter() {
			return new ItemAdapter(context);
		}

		@Override
		protected Map<String, String> buildParams() {
			return Collections.singletonMap("orderlist_map", "{\"page\":\"" + pageIndex + "\"}");
		}

		@Override
		protected String buildUrl() {
			return null;
		}

		@Override
		protected Class<Item> getItemClass() {
			return Item.class;
		}

		@Override
		protected void onListLoaded(List<Item> items, String type) {
			// Records the load type followed by the page size, for example "_prev2" for a two-item
			// page loaded as a refresh. The last assertion compares the whole sequence.
			loaded.add(type + items.size());
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		}
	}

	private HttpServer server;

	@Before
	public void setUp() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// The request body is read in full and dropped before the reply is sent.
			exchange.getRequestBody().readAllBytes();
			// The same two items for every page, so any difference in row counts comes from
			// replace versus append.
			byte[] out = "{\"ret\":\"1\",\"list_info\":[{\"name\":\"a\"},{\"name\":\"b\"}]}".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, out.length);
			OutputStream os = exchange.getResponseBody();
			os.write(out);
			os.close();
		});
		server.start();
		AppConfig.BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/**
	 * Polls for up to 15 seconds, advancing the main looper 100 ms each round. A timeout returns
	 * quietly, leaving the next assertion to fail.
	 */
	private static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(10);
		}
	}

	@Test
	public void activityListRefreshReplacesAndLoadMoreAppends() throws Exception {
		ListActivity activity = Robolectric.buildActivity(ListActivity.class).setup().get();
		// The first page is requested directly with the activity's own path and params.
		activity.requestGet(1, activity.getRequestPath(), activity.getRequestParams(), Item.class);
		waitUntil(() -> activity.loaded.size() == 1);
		// idle() runs the main-looper work still queued after onListLoaded, so the adapter count
		// includes the delivered rows.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, activity.listAdapter.getCount());

		activity.refresh();
		waitUntil(() -> activity.loaded.size() == 2);
		shadowOf(Looper.getMainLooper()).idle();
		// Refresh replaces the rows: still 2, although two more items arrived.
		assertEquals(2, activity.listAdapter.getCount());

		activity.loadMore();
		waitUntil(() -> activity.loaded.size() == 3);
		shadowOf(Looper.getMainLooper()).idle();
		// loadMore appends the next page's two items after the first two, giving 4.
		assertEquals(4, activity.listAdapter.getCount());
	}

	@Test
	public void fragmentListRefreshReplacesAndLoadMoreAppends() throws Exception {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		ListFragment fragment = new ListFragment();
		// The fragment is added to the host's content view, and the looper is idled so its view
		// and adapter exist before the request.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		shadowOf(Looper.getMainLooper()).idle();

		fragment.requestGet(1, "carpool/order/orderlist", fragment.buildParams(), Item.class);
		waitUntil(() -> fragment.loaded.size() == 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, fragment.getAdapter().getCount());

		fragment.refresh();
		waitUntil(() -> fragment.loaded.size() == 2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, fragment.getAdapter().getCount());

		fragment.loadMore();
		waitUntil(() -> fragment.loaded.size() == 3);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(4, fragment.getAdapter().getCount());
		assertEquals("[_prev2, _prev2, _next2]", fragment.loaded.toString()); // the first page is a first-page refresh
	}
}
