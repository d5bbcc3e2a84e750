/*
 * Contact detail screen for one VoIP account passed in the intent. It shows the name and avatar,
 * lists that account's call history through PhoneHistoryAdapter, and offers chat, voice call and
 * history deletion. isLoadingEnabled() finds the views, then executeRequest() reads the extras,
 * loads phoneHistory and wires the listeners. The adapter reads phoneHistory from this activity
 * directly, so the field must be refreshed before the adapter is notified.
 */
package com.cp.app.thr3.im.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cp.app.R;
import com.cp.app.base.BaseActivity;
import com.cp.app.cache.PhoneHistoryCache;
import com.cp.app.dto.PhoneHistoryDto;
import com.synelix.sdk.ECDevice;
import com.synelix.sdk.ECDevice.CallType;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人
 */
public class MessageOrPhoneActivity extends BaseActivity implements View.OnClickListener {

	private PhoneHistoryAdapter historyAdapter;
	private String voipAccount;
	private LinearLayout backButton;
	private TextView titleText;
	private ImageView headImage;
	private TextView nameText;
	private RelativeLayout chatButton;
	private RelativeLayout callButton;
	private ListView historyList;
	/**
	 * Package-visible because PhoneHistoryAdapter reads it for both its count and its rows;
	 * loadHistory() keeps it non-null.
	 */
	List<PhoneHistoryDto> phoneHistory;
	private TextView deleteButton;
	
	private String userName;
	private String userHead;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact);
		
		// Views are looked up here before executeRequest() writes to them.
		isLoadingEnabled();
		executeRequest();
		
	}
	private void isLoadingEnabled() {
		
		titleText = (TextView) findViewById(R.id.title_txt);
		
		headImage = (ImageView) findViewById(R.id.hair_thumb);
		nameText = (TextView) findViewById(R.id.name_txt);
		
		chatButton = (RelativeLayout) findViewById(R.id.message_layout);
		callButton = (RelativeLayout) findViewById(R.id.call_layout);
		historyList = (ListView)findViewById(R.id.history_list);
		deleteButton= (TextView)findViewById(R.id.bar_delete_btn);
		backButton = (LinearLayout)findViewById(R.id.bar_back_layout);
	}
	private void executeRequest() {
		// The extras are voip, username and userhead; a missing username shows 未知用户 (unknown
		// user), and a missing avatar leaves the image as laid out.
		voipAccount = getIntent().getStringExtra("voip");
		userName = getIntent().getStringExtra("username");
		userHead = getIntent().getStringExtra("userhead");
		// History is loaded before the adapter is set on the list, since getCount() reads its
		// size.
		loadHistory();
		historyAdapter = new PhoneHistoryAdapter(this);
		if(userName != null){
			titleText.setText(userName);
			nameText.setText(userName);
		}else{
			titleText.setText("未知用户");
			nameText.setText("未知用户");
		}
		if(userHead != null){
			displayImage(headImage, userHead, null);
		}
		
		chatButton.setOnClickListener(this);
		callButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		historyList.setAdapter(historyAdapter);
		backButton.setOnClickListener(this);
	}

	@Override
	public void onRequestSuccess(int what, Object response) {	}

	@Override
	public void onRequestError(int what, VolleyError errorInfo) {
		
	}

	@Override
	public void onClick(View v) {
		// One intent is built up front and is filled in only by the chat and call branches.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.bar_back_layout:
			finish();
			break;
		case R.id.message_layout:
			intent.setClass(this, ChattingActivity.class);
			intent.putExtra("voipAccount", voipAccount);
			intent.putExtra("nickName", userName);
			intent.putExtra("photoPath", userHead);
			this.startActivity(intent);
			break;
		case R.id.call_layout:
			// The call is placed here, before CallOutActivity starts, and the returned call id is
			// passed on to it as mCurrentCallId.
			String callId = ECDevice.getECVoipCallManager().makeCall(CallType.VOICE, voipAccount);
			intent.setClass(this, CallOutActivity.class);
			intent.putExtra("mCurrentCallId", callId);			
			intent.putExtra("mNickName", userName);
			intent.putExtra("mHeadImage", userHead);
			intent.putExtra("voip", voipAccount);
			this.startActivity(intent);
			break;
		case R.id.bar_delete_btn:
			// Deletes this account's history through the cache, then reloads phoneHistory and
			// redraws; the reload is needed because the adapter keeps no list of its own.
			PhoneHistoryCache.getInstance().deletePhoneHistory(voipAccount);
			loadHistory();
			historyAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}	
	}
	/**
	 * Leaves phoneHistory non-null so the adapter can count it.
	 */
	private void loadHistory() {
		phoneHistory = PhoneHistoryCache.getInstance().findPhoneHistory(voipAccount);
		if (phoneHistory == null) {
			phoneHistory = new ArrayList<PhoneHistoryDto>();
		}

	}
}
