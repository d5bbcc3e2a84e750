/*
 * Shows the locally stored notification messages in a list whose empty view is notify_empty. The
 * list is read once in onCreate from NotifyMessageDao and handed to a NotifyMessageAdapter. A
 * MessageUpdateReceiver registered in onCreate is unregistered in onDestroy. The left bar button
 * closes the page and the right one goes to ClearMessagesClickListener. A long press opens a
 * confirm dialog whose DeleteMessageClickListener receives the pressed position.
 */
package com.cp.app.widget.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cp.app.R;
import com.cp.app.base.BaseActivity;
import com.cp.app.cache.NotifyMessageDao;
import com.cp.app.util.DialogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息通知列表：显示本地保存的通知，长按删除一条，右上角清空，收到刷新广播 7 时重新读取。
 */
public class NotifyMessageList extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemLongClickListener {

	List messages;
	NotifyMessageAdapter adapter;
	private MessageUpdateReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notify_message_list);
		((TextView) findViewById(R.id.title)).setText("消息通知");
		findViewById(R.id.barLeftButton).setOnClickListener(this);
		findViewById(R.id.barRightButton).setOnClickListener(new ClearMessagesClickListener(this));

		messages = NotifyMessageDao.getInstance().getSortedNotifyMessages(this);
		// A null result becomes an empty list, so the adapter always has a list and the empty view
		// shows in its place.
		if (messages == null) {
			messages = new ArrayList();
		}
		adapter = new NotifyMessageAdapter(this, this, messages);
		ListView listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(adapter);
		listView.setEmptyView(findViewById(R.id.notify_empty));
		listView.setOnItemLongClickListener(this);

		// Registered here and unregistered in onDestroy, so the receiver is active exactly while
		// the activity exists.
		receiver = new MessageUpdateReceiver(this);
		IntentFilter filter = new IntentFilter("refresh_view_");
		filter.addCategory(Intent.CATEGORY_EMBED);
		registerReceiver(receiver, filter);
	}

	/**
	 * “您附近有一张新的”后面的订单类型：2 短途、3 包月、4 长途，isbid 为 "1" 时是竞价订单。
	 */
	void loadOrder(int biztypeid, String isbid, TextView tip) {
		// Example: biztypeid 3 with isbid "1" gives "包月竞价订单". An unlisted type such as 1 falls to
		// the default and with isbid "0" gives "拼车订单". Writing "1".equals(isbid) also treats a
		// null isbid as not bidding.
		String type;
		switch (biztypeid) {
		case 2:
			type = "短途";
			break;
		case 3:
			type = "包月";
			break;
		case 4:
			type = "长途";
			break;
		default:
			type = "拼车";
			break;
		}
		tip.setText(type + ("1".equals(isbid) ? "竞价" : "") + "订单");
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		DialogHelper.createConfirmCancelDialog(this, "删除消息", "确定删除这条消息吗？",
				new DeleteMessageClickListener(this, position));
		// Returning true consumes the long press, so the row does not also receive an ordinary
		// click.
		return true;
	}

	@Override
	public void onClick(View v) {
		// Only the left bar button is given this listener, so any click here closes the page.
		finish();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	protected void onRequestSuccess(int requestType, Object resultDto) {
	}

	@Override
	protected void onRequestError(int requestType, VolleyError error) {
	}
}
