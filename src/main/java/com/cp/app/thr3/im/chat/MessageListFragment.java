/*
 * Shows the cached conversation list. On view creation it registers itself as
 * ChattingHelper.chatRefreshListener, opens the MessageAcount preferences and loads messageList
 * from MessageListCache. The click and delete listeners read that field directly. sendRequest()
 * reloads it on resume and in refreshList(), and the adapter is notified afterwards.
 */
package com.cp.app.thr3.im.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.cp.app.R;
import com.cp.app.base.BaseFragment;
import com.cp.app.cache.MessageListCache;
import com.cp.app.dto.MessageDto;
import com.cp.app.dto.MessageListDto;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表
 */
public class MessageListFragment extends BaseFragment implements MessageListCallback{

	private ListView listView;
	MessageListAdapter adapter;
	private SharedPreferences prefs;
	/**
	 * Never left null after sendRequest(); an empty cache yields an empty list.
	 */
	List<MessageListDto> messageList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = View.inflate(context, R.layout.chat_messages, null);
		// The registration is a static field, so the most recently created fragment is the one
		// that receives refreshList() calls.
		ChattingHelper.chatRefreshListener = this;

		// Runs before initListView(), so messageList is loaded before the adapter is attached.
		isLoadingEnabled();
		initListView(view);

		return view;
	}

	@Override
	public void onResume() {
		sendRequest();
		adapter.notifyDataSetChanged();
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// The unread counter stored under MessageAcount is reset to 0 when the fragment is
		// destroyed.
		prefs.edit().putInt("MessageAcount", 0).commit();
		super.onDestroy();
	}
	private void initListView(View view) {
		listView = (ListView) view.findViewById(R.id.messageList);
		adapter = new MessageListAdapter(this);

		listView.setAdapter(adapter);
	}

	private void isLoadingEnabled() {
		prefs = context.getSharedPreferences("MessageAcount",
				Context.MODE_PRIVATE);
		sendRequest();
	}

	@Override
	public void onRequestSuccess(int what, Object response) { }

	@Override
	public void onRequestError(int what, VolleyError errorInfo) {
		
	}
	/**
	 * Reads from the local cache only; no network request is made.
	 */
	final void sendRequest() {
		messageList = MessageListCache.getInstance().findAllMessageLists();
		if (messageList == null) {
			messageList = new ArrayList<MessageListDto>();
		}
	}



	@Override
	public void refreshList() {
		sendRequest();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onMessageUpdate(String sendTo, MessageDto dto) {
		
	}
}
