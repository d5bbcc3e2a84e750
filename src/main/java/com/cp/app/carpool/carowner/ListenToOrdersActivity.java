/*
 * Screen on which a car owner listens for new orders. onCreate clears cached listen-to orders,
 * sets the listen flag in AppPrefs and registers ListenOrdersReceiver for the "refresh_view_"
 * action with the embed category. onDestroy undoes each of these steps, stops the countdown and
 * frees the speech synthesizer. setOrderData shows one order and restarts a one-second Timer that
 * drives CountdownTask. countdownHandler, orderList, orderCount, currentIndex and carpoolTypeStr
 * are package-visible for the receiver and countdown classes, which are built with this activity.
 */
package com.cp.app.carpool.carowner;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.baidu.speechsynthesizer.SpeechSynthesizer;
import com.cp.app.R;
import com.cp.app.base.BaseActivity;
import com.cp.app.cache.ListenToOrderCache;
import com.cp.app.dto.ListenToOrderDto;
import com.cp.app.util.AppPrefs;
import com.cp.app.util.TimeUtils;

import java.util.List;
import java.util.Timer;

/**
 * 车主听单: 打开时开启听单, 推送来的本业务类型订单逐条显示并语音播报, 每条 20 秒倒计时后换下一条
 */
public class ListenToOrdersActivity extends BaseActivity implements View.OnClickListener {

	Handler countdownHandler = new CountdownHandler(this);
	TextView countdownText;
	View bottomLayout;
	View sideText;
	SpeechSynthesizer synthesizer;
	List<ListenToOrderDto> orderList;
	int orderCount;
	// 下一条要显示的订单下标: 第一条订单到达时直接显示, 其后由倒计时依次显示
	int currentIndex = 1;
	String carpoolTypeStr;
	private TextView fromText;
	private TextView toText;
	private TextView timeText;
	private TextView amountText;
	private ListenToOrderDto currentOrder;
	private Timer countdownTimer;
	private ListenOrdersReceiver ordersReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carowner_listentoorder_activity_layout);
		// The int extra is turned into a string: 2 gives "2", and a missing extra gives "0".
		carpoolTypeStr = String.valueOf(getIntent().getIntExtra("carpool_type", 0));
		countdownText = (TextView) findViewById(R.id.listen_countdown_text);
		bottomLayout = findViewById(R.id.listen_bottom_layout);
		sideText = findViewById(R.id.listen_side_text);
		fromText = (TextView) findViewById(R.id.listen_from_text);
		toText = (TextView) findViewById(R.id.listen_to_text);
		timeText = (TextView) findViewById(R.id.listen_time_text);
		amountText = (TextView) findViewById(R.id.listen_amount_text);
		findViewById(R.id.back_layout).setOnClickListener(this);
		bottomLayout.setOnClickListener(this);
		synthesizer = new SpeechSynthesizer(this);
		// 只播报开启后推送来的订单
		ListenToOrderCache.getInstance().clearListenToOrders(this);
		AppPrefs.setListenToOrder(this, true);
		ordersReceiver = new ListenOrdersReceiver(this);
		IntentFilter filter = new IntentFilter("refresh_view_");
		filter.addCategory(Intent.CATEGORY_EMBED);
		registerReceiver(ordersReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		AppPrefs.setListenToOrder(this, false);
		// Pairs with registerReceiver in onCreate; unregistering a receiver that was never
		// registered throws IllegalArgumentException.
		unregisterReceiver(ordersReceiver);
		// Cancels the Timer so no CountdownTask runs after the activity is gone.
		stopCountdown();
		// cancel stops any speech in progress before release frees the engine.
		synthesizer.cancel();
		synthesizer.release();
		super.onDestroy();
	}

	/**
	 * 显示一条订单并重新开始 20 秒倒计时
	 */
	void setOrderData(ListenToOrderDto order) {
		currentOrder = order;
		fromText.setText("起点：" + order.getLocation_from());
		toText.setText("终点：" + order.getLocation_to());
		timeText.setText(TimeUtils.formatDateWithWeek(order.getGo_time()));
		amountText.setText("￥" + order.getAmount());
		// Cancels the previous order's timer so only one countdown runs. The text resets to 00:20,
		// and the first tick comes one second later, then one every second.
		stopCountdown();
		countdownText.setText("00:20");
		countdownTimer = new Timer();
		// Timer runs the task on its own background thread, not on the UI thread.
		countdownTimer.schedule(new CountdownTask(this), 1000, 1000);
	}

	void stopCountdown() {
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
	}

	/**
	 * 播报内容
	 */
	String content(ListenToOrderDto order) {
		// Example: from A to B, go time t and amount 30 give "新订单，从A到B，出发时间t，价格30元". The go time
		// is spoken in raw form, unlike the formatted date shown on screen.
		return "新订单，从" + order.getLocation_from() + "到" + order.getLocation_to()
				+ "，出发时间" + order.getGo_time() + "，价格" + order.getAmount() + "元";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			finish();
			break;
		case R.id.listen_bottom_layout:
			// Opens details for the order currently displayed and passes its business type as an
			// integer, its bid flag and its id.
			Intent intent = new Intent(this, CarOwnerOrderDetailsActivity.class);
			intent.putExtra("carpool_type", Integer.valueOf(currentOrder.getBiztypeid()));
			intent.putExtra("isbid", currentOrder.getIsbid());
			intent.putExtra("orderId", currentOrder.getOrderid());
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Both request callbacks are empty, so nothing is done with request results on this screen.
	 */
	@Override
	protected void onRequestSuccess(int requestType, Object resultDto) {
	}

	@Override
	protected void onRequestError(int requestType, VolleyError error) {
	}
}
