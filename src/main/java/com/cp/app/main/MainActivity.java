/*
 * Hosts the main screen: a sliding side menu, plus a radio group and a title that swap fragments
 * in one frame, and it runs the startup network chain. onCreate registers broadcast receivers,
 * starts push when connected and inflates the views; initState then shows the first page and sends
 * the version request. The version result, or its error, leads to requestThirdAccount. That either
 * sets up chatting from a cached account or fetches one; a missing voip account is registered
 * through SubAccountRegistrar, whose static callback points here so onRegistered can post the
 * result. Request IDs route each response in onRequestSuccess. onDestroy undoes the receivers,
 * callback, chat login and location updates.
 */
package com.cp.app.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.cp.app.ActivityStack;
import com.cp.app.AppContext;
import com.cp.app.R;
import com.cp.app.base.AppLifecycle;
import com.cp.app.base.BaseActivity;
import com.cp.app.cache.ThirdAccountCache;
import com.cp.app.carpool.passenger.PassengerRecordFragment;
import com.cp.app.dto.RequestAppInfoDto;
import com.cp.app.dto.RequestVerionInfoDto;
import com.cp.app.dto.RequestVersionUpdateDto;
import com.cp.app.dto.ResponseVersionUpdateDto;
import com.cp.app.dto.ResponseVoipDto;
import com.cp.app.dto.ThirdAccountDto;
import com.cp.app.dto.carowner.RequestCarOwnerParamsDto;
import com.cp.app.dto.passenger.CommonRetParamsDto;
import com.cp.app.thr3.im.chat.ChattingHelper;
import com.cp.app.thr3.im.chat.SubAccountRegistrar;
import com.cp.app.thr3.im.chat.ThirdAccountCallback;
import com.cp.app.push.PushConfig;
import com.cp.app.push.UmPushIntentService;
import com.cp.app.thr3.share.ShareManager;
import com.cp.app.util.AppInfoProvider;
import com.cp.app.util.AppPrefs;
import com.cp.app.util.DialogHelper;
import com.cp.app.util.TimeUtils;
import com.cp.app.util.ViewUtils;
import com.cp.app.widget.view.ActionPopupWindow;
import com.cp.app.widget.view.AlertDialogBuilder;
import com.cp.app.widget.view.sliding.SlidingMenu;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.synelix.sdk.ECDevice;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import java.util.HashMap;
import java.util.Map;

import log.Logger;

/**
 * Acts as the static SubAccountRegistrar callback from bindListeners until onDestroy, in addition
 * to handling its own clicks and radio changes.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener,
		ThirdAccountCallback {
	private RadioGroup modeGroup;
	private RadioButton modeRadioButton;
	private TextView titleView;
	public SlidingMenu slidingMenu;

	CarOwnerFragment carOwnerFragment;
	PassengerRecordFragment carpoolFragment;
	private PersonCenterFragment menuFragment;
	/**
	 * Fragment last shown in fragment_frame; switchFragment hides it before showing the next one.
	 * It starts null.
	 */
	Fragment currentFragment;
	private PersonFragment otherFragment;
	private FrameLayout fragmentContainer;
	private RequestAppInfoDto appInfo;

	TextView actionText;
	// true while the car owner page is shown
	private boolean isCarOwnerMode = true;
	int count = 0;
	ImageView newVersionBadge;

	/**
	 * Request IDs passed to requestGet and handed back to onRequestSuccess and onRequestError to
	 * choose how each response is handled.
	 */
	private static final int REQUEST_THIRD_ACCOUNT = 0x1;
	private static final int REQUEST_OWN = 0x2;
	private static final int REQUEST_VERSION = 0x3;
	private static final int REQUEST_DOWNLOAD_NUM = 0x4;

	AlertDialogBuilder exitDialog;
	AlertDialogBuilder updateDialog;
	/**
	 * Relative endpoint paths for requestGet; downloadNumKey is the parameter name that carries
	 * the JSON body of the download count request.
	 */
	private String versionUrl = "guest/version/getver";
	private String downloadNumUrl = "guest/version/downloadnum";
	private String downloadNumKey = "downloadnum_map";

	private ActionPopupWindow actionPopup;
	BroadcastReceiver refreshReceiver;
	BroadcastReceiver numReceiver;

	/**
	 * Both actions are delivered to numReceiver, registered in registerReceivers.
	 */
	public static final String CAR_OWNER_NUM_ACTION = "com.kapuapp.notice.carownernum";
	public static final String PASSENGER_NUM_ACTION = "com.kapuapp.notice.passengernum";

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// Checked before super.onCreate and shown with the application context, so the toast does
		// not depend on this activity's window.
		if (!AppContext.locationValid) {
			Toast.makeText(getApplicationContext(), "定位失败", Toast.LENGTH_LONG).show();
		}
		super.onCreate(savedInstanceState);

		registerReceivers();

		// Created before initState because switchMode hands this same popup to each mode fragment,
		// and dispatchKeyEvent reads it on every back press.
		actionPopup = new ActionPopupWindow();

		initPush();

		// init layout
		initLayout();
		// Order matters: findViews fills the fields that bindListeners and initState use, and
		// initSlidingMenu must come before initState because a radio change there calls
		// slidingMenu.setTouchModeAbove.
		initViews();
		bindListeners();
		initState();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

	public PushAgent getPushAgent() {
		return pushAgent;
	}

	public void setPushAgent(PushAgent pushAgent) {
		this.pushAgent = pushAgent;
	}

	private void initLayout() {
		setContentView(R.layout.activity_main);
		ActivityStack.getInstance().addActivity(this);
	}

	private void initViews() {
		findViews();
		initSlidingMenu();
	}

	private void bindListeners() {
		findViewById(R.id.actionbar_user_icon).setOnClickListener(this);
		findViewById(R.id.actionbar_title).setOnClickListener(this);
		modeGroup.setOnCheckedChangeListener(this);
		SubAccountRegistrar.callback = this;
	}

	private void initState() {
		if (AppPrefs.isShowNews(this)) {
			newVersionBadge.setVisibility(View.VISIBLE);
		} else {
			newVersionBadge.setVisibility(View.GONE);
		}

		// If this changes the checked state, the bound listener runs switchMode(false) first.
		// Either way, the next line toggles from the initial car owner flag, so the first page
		// shown is the passenger page with its title.
		modeRadioButton.setChecked(true);
		switchMode(true);
		setLoadingEnabled(false);

		// Starts the startup chain; requestThirdAccount runs only after this request succeeds or
		// fails.
		requestVersion();
	}

	PushAgent pushAgent;

	public void initPush() {
		Logger.debug("开始友盟推送====");
		// Push is set up only when the data helper reports a connection; otherwise this call
		// leaves pushAgent unset.
		boolean isSupported = AppContext.getInstance().getDataHelper().isConnected();
		if (isSupported) {
			// Reuses an agent already stored in PushConfig, falling back to PushAgent.getInstance.
			// It is enabled before the alias is registered and app start is reported.
			pushAgent = PushConfig.pushAgent;
			if (pushAgent == null) {
				pushAgent = PushAgent.getInstance(this);
			}
			pushAgent.enable(PushConfig.registerCallback);
			registerPush();
			pushAgent.onAppStart();
			pushAgent.setPushIntentServiceClass(UmPushIntentService.class);
		}
	}

	private void requestVersion() {
		Map<String, String> maps = new HashMap<String, String>();

		RequestVerionInfoDto requestVerionInfoDto = new RequestVerionInfoDto();

		RequestVerionInfoDto.VerionInfoDto dto = new RequestVerionInfoDto.VerionInfoDto();

		requestVerionInfoDto.setApp_info(AppInfoProvider.getAppInfo());
		dto.setOem("");
		requestVerionInfoDto.setVersion_info(dto);

		// The request object is serialised by Gson into one JSON string, holding app info and an
		// empty oem, and sent as the getver_map parameter.
		maps.put("getver_map", new Gson().toJson(requestVerionInfoDto));
		requestGet(REQUEST_VERSION, versionUrl, maps, ResponseVersionUpdateDto.class);
	}

	/**
	 * onRequestSuccess has no case for REQUEST_DOWNLOAD_NUM, so this response falls to its default
	 * branch.
	 */
	final void requestDownloadNum() {
		Map<String, String> maps = new HashMap<String, String>();
		RequestCarOwnerParamsDto requestOwnerDto = new RequestCarOwnerParamsDto();
		requestOwnerDto.setApp_info(AppInfoProvider.getAppInfo());

		String json = new Gson().toJson(requestOwnerDto);
		maps.put(downloadNumKey, json);
		requestGet(REQUEST_DOWNLOAD_NUM, downloadNumUrl, maps, CommonRetParamsDto.class);
	}

	private void requestThirdAccount() {
		ThirdAccountDto thirdInfo = ThirdAccountCache.getInstance().findThirdAccount();
		// A cached account with a non-empty third account skips the network call and initialises
		// chatting at once. A missing account or an empty string fetches all third accounts,
		// handled under REQUEST_THIRD_ACCOUNT.
		if (thirdInfo == null || thirdInfo.getThirdaccount().equals("")) {
			Map<String, String> maps = new HashMap<String, String>();
			Map infoMap = new HashMap();
			appInfo = new RequestAppInfoDto();
			appInfo = AppInfoProvider.getAppInfo();
			Gson gson = new Gson();
			infoMap.put("app_info", appInfo);
			maps.put("allthird_map", gson.toJson(infoMap));
			requestGet(REQUEST_THIRD_ACCOUNT, "person/third/allthird", maps, ResponseVoipDto.class);
		} else {
			// 已经注册聊天服务器
			ChattingHelper.initialize(MainActivity.this, thirdInfo);
		}
	}

	private void findViews() {
		modeRadioButton = (RadioButton) findViewById(R.id.networkRadio);
		modeGroup = (RadioGroup) findViewById(R.id.modeGroup);
		titleView = (TextView) findViewById(R.id.actionbar_title);
		actionText = (TextView) findViewById(R.id.actionbar_info_number);
		newVersionBadge = (ImageView) findViewById(R.id.action_bar_new_version_badge);
		fragmentContainer = (FrameLayout) findViewById(R.id.fragment_container);
		// The container wraps its content and sits at the right edge, centred vertically. It keeps
		// a right margin of one eighth of the screen width, e.g. 135 px on a 1080 px wide display.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		layoutParams.rightMargin = ViewUtils.getDisplayMetrics2(this).widthPixels / 8;
		fragmentContainer.setLayoutParams(layoutParams);
	}

	/**
	 * 显示fragmentContainer
	 */
	public void showFragmentContainer() {
		// Only a GONE container becomes visible; an INVISIBLE one is left as it is.
		if (fragmentContainer.getVisibility() == View.GONE) {
			fragmentContainer.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 隐藏fragmentContainer
	 */
	public void hideFragmentContainer() {
		// Only a VISIBLE container is hidden; an INVISIBLE one is left unchanged.
		if (fragmentContainer.getVisibility() == View.VISIBLE) {
			fragmentContainer.setVisibility(View.GONE);
		}
	}

	private void initSlidingMenu() {
		// Kept as a field because the version response later calls updateVersionDot on it.
		menuFragment = new PersonCenterFragment();
		slidingMenu = new SlidingMenu(this);
		slidingMenu.setTouchModeAbove(1);
		slidingMenu.setShadowDrawable(R.drawable.shadow_grey_right);
		slidingMenu.setShadowWidthRes(R.dimen.showMenuShadow);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingMenuOffeset);
		slidingMenu.setFadeDegree(0.f);
		slidingMenu.attachToActivity(this, 1);
		slidingMenu.setMenu(R.layout.sliding_menu);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.menu_frame, menuFragment).commit();
	}

	/**
	 * show the sliding menu
	 */
	public void showMenu() {
		slidingMenu.openMenu();
	}

	/**
	 * switch to fragment
	 */
	public void switchFragment(Fragment fragment) {
		if (currentFragment == null) {
			// On the first call, a blank Fragment becomes the target for hide. It is never added
			// to the manager and only keeps hide from getting null.
			currentFragment = new Fragment();
		}

		// Passing the current fragment does nothing. A fragment is added to fragment_frame only
		// the first time and is shown again afterwards, so each fragment once shown stays attached
		// and is only hidden.
		if (currentFragment != fragment) {
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			if (fragment.isAdded() == false) {
				fragmentTransaction.hide(currentFragment)
						.add(R.id.fragment_frame, fragment)
						.commit();
			} else {
				fragmentTransaction.hide(currentFragment)
						.show(fragment)
						.commit();
			}
			currentFragment = fragment;
		}
	}

	/**
	 * 切换或重新显示车主/乘客页面
	 * 
	 * @param toggle
	 *            true :切换到另一模式<br>
	 *            false:显示当前模式
	 */
	public void switchMode(boolean toggle) {
		titleView.setVisibility(View.VISIBLE);
		actionText.setText(R.string.action_right_word);
		// Each mode fragment is created when first needed and given the shared actionPopup. With
		// toggle true and the car owner page current, the passenger fragment is shown and the flag
		// becomes false; a second toggle switches back. With toggle false, the page for the
		// current flag is shown again and the title text keeps its last value.
		if (toggle) {
			if (!isCarOwnerMode) { // 当前为乘客页面，切换到车主页面
				if (carOwnerFragment == null) {
					carOwnerFragment = CarOwnerFragment.newInstance();
					carOwnerFragment.setPublishPopup(actionPopup);
				}

				switchFragment(carOwnerFragment);
				titleView.setText(R.string.car_booking_other_complete);
				isCarOwnerMode = true;
			} else { // 当前为车主页面，切换到乘客页面
				if (carpoolFragment == null) {
					carpoolFragment = PassengerRecordFragment.newInstance();
					carpoolFragment.setPopupWindow(actionPopup);
				}
				switchFragment(carpoolFragment);
				titleView.setText(R.string.passenger_carpool_page_title);
				isCarOwnerMode = false;
			}
		} else { // 显示当前模式的页面
			if (!isCarOwnerMode) {
				if (carpoolFragment == null) {
					carpoolFragment = PassengerRecordFragment.newInstance();
					carpoolFragment.setPopupWindow(actionPopup);
				}
				switchFragment(carpoolFragment);
				isCarOwnerMode = false;
			} else {
				if (carOwnerFragment == null) {
					carOwnerFragment = CarOwnerFragment.newInstance();
					carOwnerFragment.setPublishPopup(actionPopup);
				}
				switchFragment(carOwnerFragment);
				isCarOwnerMode = true;
			}
		}
	}

	public void showOtherFragment() {
		// Hides the title and swaps the right-hand action text but leaves isCarOwnerMode
		// unchanged, so selecting networkRadio again restores the mode last shown.
		titleView.setVisibility(View.INVISIBLE);
		actionText.setText(R.string.action_right_word_other);
		if (otherFragment == null) {
			otherFragment = new PersonFragment();
		}
		switchFragment(otherFragment);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Handles only the back key press-down, in priority order: close an open menu, else
		// dismiss the popup, else ask to exit. It returns false without calling super, so the
		// default back handling does not receive this press. All other key events go to super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (slidingMenu.isMenuOpen()) {
				slidingMenu.closeMenu();
			} else {
				if (actionPopup.isShowing()) {
					actionPopup.dismissWithAnimation(this);

				} else {
					showExitDialog();
				}
			}
			return false;
		}
		return super.dispatchKeyEvent(event);
	}

	private void showExitDialog() {
		// The confirm action is handled by LogoutClickListener, which is given this activity.
		exitDialog = DialogHelper.createConfirmCancelDialog(this, getResources().getString(R.string.title_model),
				getResources().getString(R.string.text_model), new LogoutClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared only if it still points here, so a callback set by another instance is kept.
		if (SubAccountRegistrar.callback == this) {
			SubAccountRegistrar.callback = null;
		}
		logoutEcDevice();
		// refreshReceiver is always set in onCreate and is unregistered without a check;
		// numReceiver is checked first.
		unregisterReceiver(refreshReceiver);
		if (numReceiver != null) {
			unregisterReceiver(numReceiver);
		}
		AppContext.getInstance().locationClient.stop();
		ActivityStack.getInstance().removeActivity(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onCheckedChanged(final RadioGroup group, final int checkedId) {
		switch (checkedId) {
		case R.id.networkRadio:
			switchMode(false);
			break;
		case R.id.carpoolRadio:
			showOtherFragment();
			break;
		default:
			break;
		}
		// Reset after every checked change, whichever page was chosen.
		slidingMenu.setTouchModeAbove(1);
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.actionbar_user_icon:
			// Opening the menu hides the badge; it shows again only when initState runs on a later
			// create and the stored flag is still set.
			newVersionBadge.setVisibility(View.GONE);
			showMenu();
			break;
		case R.id.actionbar_title:
			switchMode(true);
			break;
		}
	}

	@Override
	public void onRequestSuccess(final int requestId, final Object object) {
		switch (requestId) {
		case REQUEST_THIRD_ACCOUNT:
			if (object instanceof ResponseVoipDto) {
				ResponseVoipDto response = (ResponseVoipDto) object;
				// Success needs ret "1" and a non-empty third account. If a voip account is
				// present, it is cached and used for chatting. An empty voip account, a failed ret
				// or an empty third account instead resets AppLifecycle and registers a sub
				// account through SubAccountRegistrar.
				if (response.getRet().equals("1") && !response.getAllthird_info().getThirdaccount().equals("")) {
					ThirdAccountDto registered = response.getAllthird_info();
					if (!registered.getVoipaccount().isEmpty()) {
						// 返回voip信息，则保存，用户每次访问聊天服务器
						ThirdAccountCache.getInstance().saveThirdAccount(registered);
						// 初始化容联云通讯
						if (registered != null) {
							ChattingHelper.initialize(MainActivity.this, registered);
						}
					} else {
						// 没有voip信息，则注册
						AppLifecycle.reset();
						// 获取voip账号/密码
						SubAccountRegistrar.register(this);
					}
				} else {
					AppLifecycle.reset();
					SubAccountRegistrar.register(this);
				}
			}
			break;
		case REQUEST_OWN:
			if (object instanceof CommonRetParamsDto) {
				CommonRetParamsDto response = (CommonRetParamsDto) object;
				// On success, chatting starts from the cached account; nothing happens if no
				// account is cached.
				if (response.getRet().equals("1")) {
					ThirdAccountDto thirdAccount = ThirdAccountCache.getInstance().findThirdAccount();
					if (thirdAccount != null) {
						ChattingHelper.initialize(MainActivity.this, thirdAccount);
					}
				}
			}
			break;
		case REQUEST_VERSION:
			if (object instanceof ResponseVersionUpdateDto) {
				ResponseVersionUpdateDto responseVersion = (ResponseVersionUpdateDto) object;

				if (responseVersion.getRet().equals("1")) {
					RequestVersionUpdateDto version = responseVersion.getGetver_info();
					// Worked example: server version "12" against local code 10, with notify time
					// 5000 and now 6000 seconds, is an update if the download url is non-empty. A
					// server version of 0, one not above the local code, a notify time still ahead
					// or an empty url means no update. Times compare in seconds, hence the
					// division by 1000.
					int newversion = Integer.valueOf(version.getVersion());
					int oldVersion = AppInfoProvider.getVersionCode(MainActivity.this);
					long showUpdate = Long.valueOf(version.getNotifytime());
					long now = TimeUtils.getCurrentMillis() / 1000;
					boolean isUpdate = newversion != 0 && newversion > oldVersion && now >= showUpdate
							&& !version.getDownloadurl().equals("");

					if (!isUpdate) {
						AppPrefs.setVersionUpdate(this, false);
					} else if (version.getIsmustupdate().equals("0")) {
						AppPrefs.setVersionUpdate(this, true);
						updateDialog = DialogHelper.createConfirmCancelDialog(this, "提示", "有新的版本可升级",
								new UpdateClickListener(this, version));
					} else {
						AppInfoProvider.downloadApk(this, version.getDownloadurl());
						AppPrefs.setVersionUpdate(this, true);
					}
				} else {
					ViewUtils.showToast(responseVersion.getMsg());
				}
				// Runs for every version response, whatever its ret, so the menu dot is refreshed
				// and the chat account step always follows the version check.
				menuFragment.updateVersionDot();
				requestThirdAccount();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onRequestError(final int requestId, final VolleyError arg1) {
		// A failed version request still moves on to the chat account step; errors for other IDs
		// are ignored.
		if (requestId == REQUEST_VERSION) {
			requestThirdAccount();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every result to the Tencent share client, and to the Weibo SSO handler when one
		// is set, so their authorisation or share flows can complete.
		ShareManager.tencent.onActivityResult(requestCode, resultCode, data);
		SsoHandler ssoHandler = ShareManager.ssoHandler;
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	private void logoutEcDevice() {
		// Logs out of the chat device SDK, then uninitialises it; the logout result goes to
		// LogoutListener.
		ECDevice.logout(new LogoutListener(this));
		ECDevice.unInitial();
	}

	@Override
	public void onRegistered(ThirdAccountDto thirdInfo) {
		// Posts the newly registered account with app info as own_map to person/third/own. The
		// reply is handled under REQUEST_OWN, which starts chatting from the cached account.
		Map<String, String> maps = new HashMap<String, String>();
		Map infoMap = new HashMap();
		appInfo = new RequestAppInfoDto();
		appInfo = AppInfoProvider.getAppInfo();
		Gson gson = new Gson();
		infoMap.put("app_info", appInfo);
		infoMap.put("own_info", thirdInfo);
		maps.put("own_map", gson.toJson(infoMap));
		requestGet(REQUEST_OWN, "person/third/own", maps, CommonRetParamsDto.class);
	}

	void registerPush() {
		final Context context = getApplicationContext();
		UmengRegistrar.getRegistrationId(context);
		// 以当前用户Id为别名，用于推送
		new AddAliasTask(MainActivity.this, AppPrefs.getUserId(MainActivity.this), "KAPU").execute();
	}

	private void registerReceivers() {
		refreshReceiver = new CartViewReceiver(this);
		IntentFilter cartViewAction = new IntentFilter();
		cartViewAction.addAction("refresh_view_");
		cartViewAction.addCategory(Intent.CATEGORY_EMBED);
		registerReceiver(refreshReceiver, cartViewAction);

		numReceiver = new NoticeReceiver(this);
		IntentFilter noticeAction = new IntentFilter();
		noticeAction.addAction(PASSENGER_NUM_ACTION);
		noticeAction.addAction(CAR_OWNER_NUM_ACTION);
		registerReceiver(numReceiver, noticeAction);
	}

}
