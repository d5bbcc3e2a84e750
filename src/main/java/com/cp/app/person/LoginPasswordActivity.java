/*
 * Takes a phone number for password recovery and opens PhoneVerifyActivity with it under the
 * "phone" extra, but only when it is valid; the back button closes the screen.
 */
package com.cp.app.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cp.app.R;
import com.cp.app.base.BaseActivity;
import com.cp.app.util.AppUtil;
import com.cp.app.util.ViewUtils;

public class LoginPasswordActivity extends BaseActivity implements OnClickListener {
	
	private LinearLayout backButton;
	private TextView titleView;
	private TextView nextButton;
	private EditText phoneInput;
	
	private String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout();
		initViews();
		initListeners();
		initData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_button:
				finish();
				break;
			case R.id.next_button:
				phone = phoneInput.getText().toString().trim();
				// The length is checked before AppUtil.isPhoneNumber, so a 10-digit entry goes
				// straight to the error toast.
				if(phone.length()==11 && AppUtil.isPhoneNumber(phone)){
					Intent intent = new Intent();			
					intent.putExtra("phone", phone);
					intent.setClass(this, PhoneVerifyActivity.class);
					startActivity(intent);
				}else{
					ViewUtils.showToast("您输入的号码有误，请重新输入");
				}
			default:
				break;
		}
	}

	private void initLayout() {
		setContentView(R.layout.activity_login_password);
	}

	private void initViews() {
		backButton = (LinearLayout) findViewById(R.id.left_button);		
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("找回密码");
		phoneInput = (EditText) findViewById(R.id.et_password_number);
		nextButton = (TextView) findViewById(R.id.next_button);
	}

	private void initListeners() {
		backButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}	

	/**
	 * Nothing to load, and no requests are sent from this screen, so both request callbacks below
	 * are empty.
	 */
	private void initData() {
	}
	
	@Override
	public void onRequestSuccess(int requestId, Object response) {	
	}
	
	@Override
	public void onRequestError(int requestId, VolleyError volleyError) {	
	}
}
