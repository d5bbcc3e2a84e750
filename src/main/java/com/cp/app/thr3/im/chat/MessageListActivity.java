/*
 * Hosts the conversation screen: it binds the title-bar views, adds MessageListFragment into
 * message_zone, and swaps between that fragment and PhoneListFragment when the two tabs are
 * tapped. The view lookups in executeRequest() must run before isLoadingEnabled(), which uses
 * friendsButton and titleText. The notice button in the bar opens FriendsListActivity, and the
 * back button or back key closes the activity. The network callbacks inherited from BaseActivity
 * are left empty.
 */
package com.cp.app.thr3.im.chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cp.app.R;
import com.cp.app.base.BaseActivity;
import com.cp.app.person.FriendsListActivity;

/**
 * 聊天信息
 */
public class MessageListActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Both fragments are created once in isLoadingEnabled() and reused on every tab switch, so the
	 * same instance is replaced back in rather than rebuilt.
	 */
	private MessageListFragment messageFragment;
	private PhoneListFragment contactFragment;

	private TextView messageTab;
	private TextView contactTab;
	private RelativeLayout tabBar;
	private TextView headerText;
	private LinearLayout backButton;
	private LinearLayout friendsButton;

	private TextView titleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_list);
        
       // Order matters: this finds the views that isLoadingEnabled() then configures, and swapping
       // the two calls would dereference null fields.
       executeRequest();
		isLoadingEnabled();
	
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the activity directly instead of popping the fragment back stack built up by
		// tab switches.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	private void isLoadingEnabled() {
		messageFragment = new MessageListFragment();
		contactFragment = new PhoneListFragment();
		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();

		// The first fragment is added without a back-stack entry, so it forms the base state.
		fragmentTransaction.add(
				R.id.message_zone, messageFragment).commit();
		friendsButton.setVisibility(View.VISIBLE);
		titleText.setText("通讯录");

		friendsButton.setOnClickListener(this);
	}

	/**
	 * Makes no network call; it only looks up title-bar and tab views and registers this activity
	 * as their click listener, while friendsButton and titleText are wired later.
	 */
	private void executeRequest() {
		backButton = (LinearLayout) findViewById(R.id.bar_back_layout);
		backButton.setOnClickListener(this);
		headerText = (TextView) findViewById(R.id.title_txt);
		headerText.setVisibility(View.GONE);
		tabBar = (RelativeLayout) findViewById(R.id.title_tab_bar_layout);
		tabBar.setVisibility(View.VISIBLE);
		messageTab = (TextView) findViewById(R.id.message_tab);
		messageTab.setOnClickListener(this);
		contactTab = (TextView) findViewById(R.id.contact_tab);
		contactTab.setOnClickListener(this);
		friendsButton = (LinearLayout) findViewById(R.id.bar_notice_layout);
		titleText = (TextView) findViewById(R.id.title_tab_bar_txt);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.bar_back_layout:
			this.finish();
			break;
		case R.id.message_tab:
			// The selected tab turns red and the other goes back to the normal blue color.
			messageTab.setTextColor(this.getResources().getColor(R.color.red));
			contactTab.setTextColor(this.getResources().getColor(
					R.color.btn_blue_normal));
			FragmentTransaction messageTransaction = getSupportFragmentManager().beginTransaction();
			messageTransaction.replace(R.id.message_zone, messageFragment);
			// Each tab tap adds a back-stack entry, so repeated switches accumulate entries.
			messageTransaction
					.addToBackStack((String) null);
			messageTransaction.commit();
			break;
		case R.id.contact_tab:
			contactTab.setTextColor(this.getResources().getColor(R.color.red));
			messageTab.setTextColor(this.getResources().getColor(
					R.color.btn_blue_normal));
			FragmentTransaction contactTransaction = getSupportFragmentManager().beginTransaction();
			contactTransaction.replace(R.id.message_zone,
					contactFragment);
			contactTransaction
					.addToBackStack((String) null);
			contactTransaction.commit();
			break;
		case R.id.bar_notice_layout:
			// 转到好友列表
			Intent intent = new Intent();
			intent.setClass(this, FriendsListActivity.class);
			this.startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onRequestSuccess(int what, Object response) {		
	}

	@Override
	public void onRequestError(int what, VolleyError errorInfo) {	
		
	}
}
