/*
 * Shows a phone and password login screen and signs the user in with two chained requests: a token
 * request, then a login request. attemptLogin checks the input and sends the token request with
 * the serialized loginParams. When the token response succeeds, onRequestSuccess hashes and
 * encrypts the password, puts it and the account into the shared loginParams, and posts the login
 * request. A successful login stores the server key, user id and user name in AppPrefs, caches the
 * login info, opens MainActivity and finishes. The account, password, loginParams and accountInfo
 * fields carry state between the two steps, and initData must have run before any click.
 */
package com.cp.app.person;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cp.app.R;
import com.cp.app.base.BaseActivity;
import com.cp.app.cache.UserInfoDao;
import com.cp.app.dto.RequestAppInfoDto;
import com.cp.app.dto.person.RequestPersonInfoParamsDto;
import com.cp.app.dto.person.ResponseLoginDto;
import com.cp.app.dto.person.ResponseTokenDto;
import com.cp.app.main.MainActivity;
import com.cp.app.util.AppInfoProvider;
import com.cp.app.util.AppPrefs;
import com.cp.app.util.AppUtil;
import com.cp.app.util.DesUtil;
import com.cp.app.util.TimeUtils;
import com.cp.app.util.ViewUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity implements OnClickListener{

	public static final String TAG = LoginActivity.class.getSimpleName();
	
	/**
	 * Request ids tell the two responses apart in onRequestSuccess.
	 */
	private static final int LOGIN_REQUEST = 1;
	private static final int TOKEN_REQUEST = 2;
	
	/**
	 * buildParams sends each request's JSON under one of these keys, and buildUrl passes the paths
	 * through unchanged.
	 */
	public  String loginMapKey = "login_map";
	public  String tokenMapKey = "token_map";
	
	public  String loginPath = "guest/login/login";
	public	String tokenPath = "guest/verify/token";
	
	private TextView titleView;
	private View registerView;
	private TextView forgotPasswordView;

	private ImageView passwordToggle;
	private EditText accountInput;
	private EditText passwordInput;
	private EditText codeInput;
	private EditText extraInput;
	private Button loginButton;

	private Gson gson;

	private RequestPersonInfoParamsDto loginParams;
	private RequestAppInfoDto appInfo;
	private RequestPersonInfoParamsDto.AccountInfoDto accountInfo;
	private ResponseLoginDto loginResponse;
	
	private String password;
	private String account;
	private String resultCode;
	private String requestJson;

	/**
	 * Starts false to match the show_pwd icon that initData sets, so the first tap on the toggle
	 * reveals the password.
	 */
	private boolean passwordVisible = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout();
		initViews();
		initListeners();
		initData();
	}

	private void initLayout() {
		setContentView(R.layout.activity_login);
	}

	private void initViews() {
		//设置头部
		titleView = (TextView) findViewById(R.id.title);
		findViewById(R.id.left_button).setVisibility(View.GONE);
		registerView = findViewById(R.id.right_button);
		registerView.setVisibility(View.VISIBLE);
		titleView.setText(R.string.login_title);
		((TextView) findViewById(R.id.text)).setText(R.string.person_register_btn);
		
		passwordToggle = (ImageView) findViewById(R.id.iv_login_password);
		passwordInput = (EditText) findViewById(R.id.login_password);
		accountInput = (EditText) findViewById(R.id.login_dropdown_account);
		
		loginButton = (Button) findViewById(R.id.login_login_btn);
		forgotPasswordView = (TextView) findViewById(R.id.login_forgot_tx);
		//登陆和忘记密码点击事件
		loginButton.setOnClickListener(this);
		forgotPasswordView.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//注册点击事件
		case R.id.right_button:
			startActivity(new Intent(this,RegisterActivity.class));
			break;
		case R.id.login_login_btn:
			// A login is attempted only when TimeUtils.isDebounced returns false.
			if(!TimeUtils.isDebounced()){
				attemptLogin();
			}		
			break;
		case R.id.login_forgot_tx:
			startActivity(new Intent(this,LoginPasswordActivity.class));
			break;
		case R.id.iv_login_password:
			if(passwordVisible){
				passwordToggle.setImageResource(R.drawable.show_pwd);
				// The class and password variation together mask the characters, and setSelection
				// then puts the cursor back at the end of the text after the input type changes.
				passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
				passwordInput.setSelection(passwordInput.getText().toString().length());
				passwordVisible = false;
			}else{
				passwordToggle.setImageResource(R.drawable.hide_pwd);
				passwordInput.setInputType(InputType.TYPE_CLASS_TEXT);
				passwordInput.setSelection(passwordInput.getText().toString().length());
				passwordVisible = true;
			}
			break;
		default:
			break;
		}
	}
	
	private void initListeners() {//控件添加监听器
		loginButton.setOnClickListener(this);
		registerView.setOnClickListener(this);
		forgotPasswordView.setOnClickListener(this);
		passwordToggle.setOnClickListener(this);
	}

	/**
	 * The null checks make repeat calls reuse the existing objects. accountInfo is an inner
	 * instance created through loginParams.
	 */
	private void initData() {
		passwordToggle.setImageResource(R.drawable.show_pwd);
		if(gson ==null){
			gson = new Gson();
		}
		if (loginParams == null) {
			loginParams = new RequestPersonInfoParamsDto();
		}
		if (appInfo == null) {
			appInfo = AppInfoProvider.getAppInfo();
		}
		if(accountInfo ==null){
			accountInfo = loginParams.new AccountInfoDto();
		}
	}

	@Override
	protected void onResume() {
			super.onResume();
			// getUserName must return a non-null string. An empty name leaves the account field as
			// it is, and a saved name is filled in and focus moves to the password.
			String name = AppPrefs.getUserName(getApplicationContext());
			if(!name.isEmpty()){
				accountInput.setText(name);
				passwordInput.requestFocus();
			}
	}

	private void attemptLogin() {
		account = accountInput.getText().toString().trim();
		password = passwordInput.getText().toString().trim();
		try{
			// Both values are trimmed first, so a password typed as "12345 " counts as 5
			// characters and is rejected by the length rule.
			if (!AppUtil.isPhoneNumber(account) || account.isEmpty()) {
				ViewUtils.showToast(getResources().getString(R.string.person_edit_phone_error));
			} else if(password.length() < 6 || password.isEmpty()){
				ViewUtils.showToast(getResources().getString(R.string.person_password_error));
			}else{//获取密钥，用以发送请求，返回登陆信息
				// On the first attempt account_info is still unset, so only app_info goes out. A
				// later attempt still carries the account_info left from the previous one.
				loginParams.setApp_info(appInfo);
				requestJson = gson.toJson(loginParams);
				setLoadingEnabled(true);
				requestGet(TOKEN_REQUEST, buildUrl(tokenPath), buildParams(tokenMapKey, requestJson), getResponseClass(ResponseTokenDto.class));
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRequestSuccess(int requestId, Object response) {
		switch (requestId) {
		//发送登陆请求成功后调用
		case LOGIN_REQUEST:
			if (response instanceof ResponseLoginDto) {
				loginResponse = (ResponseLoginDto) response;
				resultCode = loginResponse.getRet();
				// Only "1" logs in. The codes "-4", "-5" and "-1" show the server's message, and
				// any other code shows login_system_error.
				if (resultCode.equals("1")) {
					startActivity(new Intent(this, MainActivity.class));
					AppPrefs.setServerKey(this.getApplicationContext(),loginResponse.getAccount_info().getServer_key());
					AppPrefs.setUserId(this.getApplicationContext(),loginResponse.getAccount_info().getAid());
					AppPrefs.setUserName(this.getApplicationContext(),account);
					UserInfoDao.getInstance().saveUserInfo(loginResponse.getLogin_info());	// 重新缓存用户信息
					finish();
				} else if (resultCode.equals("-4")) {
					ViewUtils.showToast(loginResponse.getMsg());
				} else if (resultCode.equals("-5")) {
					ViewUtils.showToast(loginResponse.getMsg());				
				}else if(resultCode.equals("-1")){
					ViewUtils.showToast(loginResponse.getMsg());	
				}else{
					ViewUtils.showToast(getResources().getString(R.string.login_system_error));
				}
			}
			break;
		//发送秘钥请求成功后返回该代码
		case TOKEN_REQUEST:
			if(response instanceof ResponseTokenDto){
				ResponseTokenDto tokenResponse = (ResponseTokenDto)response;
				String tokenret = tokenResponse.getRet();
				//得到加密密钥
				DesUtil desUtil = new DesUtil();
				// If encryption throws, the exception is only printed, the password keeps its
				// earlier value (null on the first try), and the login request is still sent.
				if(tokenret.equals("1")){
					desUtil.setKey(tokenResponse.getVerify_info().getToken());
					try {
						accountInfo.setPassword(DesUtil.encrypt(AppInfoProvider.hashPassword(password)));
					} catch (Exception e) {
						e.printStackTrace();
					}
					accountInfo.setUsername(account);
					loginParams.setAccount_info(accountInfo);
					// The JSON is built now and captured as a final local, so the posted Runnable
					// sends exactly this body.
					final String json = gson.toJson(loginParams);
					// 本回调返回后监听器会关闭加载框，登录请求放到其后发出，加载框一直显示到登录返回
					handler.post(new Runnable() {
						@Override
						public void run() {
							requestGet(LOGIN_REQUEST, buildUrl(loginPath), buildParams(loginMapKey, json), getResponseClass(ResponseLoginDto.class));
						}
					});
				}else if(Integer.valueOf(tokenret)>-9000){
					ViewUtils.showToast(tokenResponse.getMsg());
				}
			}			
			break;
		default:
			break;
		}
	}

	/**
	 * Request errors are ignored, so the screen just stays as it is.
	 */
	@Override
	public void onRequestError(int requestId, VolleyError volleyError) {
	}
	
	/**
	 * A protected hook that returns the path unchanged, so a subclass can add a base URL.
	 */
	protected String buildUrl(String path) {
		return path;
	}
	
	protected Class getResponseClass(Class responseClass) {
		return responseClass;
	}
	
	/**
	 * Builds a new single-entry map on every call, holding one JSON string under the given key.
	 */
	protected Map<String, String> buildParams(String key, String value) {
		Map<String, String> mParams = new HashMap<String, String>();
		mParams.put(key, value);
		return mParams;
	}
}
