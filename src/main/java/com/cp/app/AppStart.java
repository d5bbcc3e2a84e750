/*
 * Drives the launch screen: it shows a splash image, may fetch start-up configuration, then after
 * two seconds shows the guide pages or tries an automatic login. When the network helper reports a
 * connection, requestGet asks for start configuration, and onRequestSuccess updates the base URL,
 * stored coordinates and splash image before starting the delay; offline, the delay starts at
 * once. SplashTimeoutTask then calls splashHandler, which on first launch clears the FIRST
 * preference and reveals the guide pager, and otherwise calls autoLogin. The relogin reply opens
 * MainActivity or LoginActivity and finishes this activity.
 */
package com.cp.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.baidu.navisdk.BNaviEngineManager;
import com.baidu.navisdk.BaiduNaviManager;
import com.cp.app.base.AppLifecycle;
import com.cp.app.base.BaseActivity;
import com.cp.app.cache.CoordinateInfoDao;
import com.cp.app.cache.UserInfoDao;
import com.cp.app.callback.ResultCallback;
import com.cp.app.dto.RequestAppStartDto;
import com.cp.app.dto.ResponseAppStartDto;
import com.cp.app.dto.passenger.CommonRetParamsDto;
import com.cp.app.dto.person.RequestPersonInfoParamsDto;
import com.cp.app.dto.person.ResponseLoginDto;
import com.cp.app.dto.person.UserInfoDtoForNewDone;
import com.cp.app.main.MainActivity;
import com.cp.app.person.LoginActivity;
import com.cp.app.util.AppInfoProvider;
import com.cp.app.util.AppPrefs;
import com.cp.app.util.ViewUtils;
import com.google.gson.Gson;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import log.Logger;

public class AppStart extends BaseActivity implements ResultCallback {

	/**
	 * Result and request codes share the values 1 and 2, so onRequestSuccess codes line up with requestGet
	 * codes.
	 */
	private static final int RESULT_APP_START = 1;
	private static final int RESULT_LOGIN = 2;
	private static final int REQUEST_APP_START = 1;
	private static final int REQUEST_LOGIN = 2;
	private String prefsName;
	private RequestAppStartDto appStartRequest;
	private RequestAppStartDto.RequestLaunvhInfoAppStartDto launchInfoRequest;
	private ImageView splashImage = null;
	private String cachedSplashUrl = "";
	private String splashEndTime = "";
	private DisplayMetrics screenMetrics;
	boolean naviEngineReady = false;
	RelativeLayout rootLayout;
	Boolean isFirstLaunch;
	Boolean useRemoteSplash;
	SharedPreferences prefs;
	/**
	 * Four guide images, one per page; their count must match the four views built in
	 * executeRequest, since GuidePagerAdapter indexes both by position.
	 */
	int[] guideImageIds = { R.drawable.welcome_cccccccc,
			R.drawable.welcome_daweihao, R.drawable.welcome_mc,
			R.drawable.welcome_ssss };
	List<View> guideViews;
	private GuidePagerAdapter guideAdapter;
	ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setLoadingEnabled(false);
		MobclickAgent.setDebugMode(true);
		MobclickAgent.openActivityDurationTrack(false);
		AnalyticsConfig.enableEncrypt(true);
		MobclickAgent.updateOnlineConfig(this);
		prefs = getSharedPreferences(prefsName, 0);
		isFirstLaunch = getSharedPreferences(prefsName, 0)
				.getBoolean("FIRST", true);
		// Sets the content view; it must come before executeRequest, which looks up views in this
		// layout.
		isLoadingEnabled();
		initConfig();
		executeRequest();
		initListeners();
		initNavi();
	}

	protected void isLoadingEnabled() {
		setContentView(R.layout.activity_start);
	}

	public void executeRequest() {
		// Also read by GuideClickListener: after the guide, a connected start goes through
		// autoLogin and an offline one opens MainActivity directly.
		useRemoteSplash = AppContext.getInstance().getDataHelper()
				.isConnected();
		rootLayout = (RelativeLayout) findViewById(R.id.root);
		splashImage = (ImageView) findViewById(R.id.splash) ;
		guideViews = new ArrayList<View>();
		// Builds the pages GuidePagerAdapter shows; its getCount returns this list's size, 4.
		for (int i = 0; i < 4; i++) {
			guideViews
					.add(LayoutInflater.from(this).inflate(R.layout.item, null));
		}
		viewPager = (ViewPager) findViewById(R.id.guide_view);
		guideAdapter = new GuidePagerAdapter(this);
		viewPager.setAdapter(guideAdapter);
		cachedSplashUrl= AppPrefs.getAppStartUrl(this) ;
		// Shows the cached splash first so an image is visible before any server reply arrives.
		displayImage(splashImage, cachedSplashUrl,null);
		if (useRemoteSplash) {
			requestGet(REQUEST_APP_START, "person/adve/initapp",
					buildAppStartParams(), ResponseAppStartDto.class);
		} else {
			// Without remote config the delay starts now; otherwise it starts in onRequestSuccess or onRequestError.
			goToNextAfterDelay();
		}

	}

	public void initListeners() {
	}

	public void initConfig() {
		((AppContext) getApplication()).callback = this;
		screenMetrics = ViewUtils.getDisplayMetrics2(this);
		AppLifecycle.start();
		AppContext.getInstance().startLocating();
	}

	private void goToNextAfterDelay() {
		// Posting on the splash view runs SplashTimeoutTask on the main thread 2000 milliseconds
		// later.
		splashImage.postDelayed(new SplashTimeoutTask(this), 2000) ;
	}
	/**
	 * Called directly by SplashTimeoutTask rather than through the message queue; only what == 1
	 * does anything.
	 */
	Handler splashHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				if (isFirstLaunch) {
					// commit writes synchronously, so a later launch reads FIRST as false and
					// skips the guide.
					prefs.edit().putBoolean("FIRST", false).commit() ;
					viewPager.setVisibility(View.VISIBLE) ;
				} else {
					autoLogin();
				}
				break;

			default:
				break;
			}
		};
	};

	 private Map<String, String> buildAppStartParams() {
	 Map<String, String> params = new HashMap<String, String>();
	 appStartRequest = new RequestAppStartDto();
	 launchInfoRequest =appStartRequest.new RequestLaunvhInfoAppStartDto();
	 launchInfoRequest.setSize(ViewUtils.getScreenSizeLevel(this)+"");
	 launchInfoRequest.setOem("");
	 appStartRequest.setSplash_info(launchInfoRequest);
	 appStartRequest.setApp_info(AppInfoProvider.getAppInfo());
	 // The whole request object is sent as one JSON string under the initapp_map key.
	 params.put("initapp_map", new Gson().toJson(appStartRequest));
	 return params;
	 }

	@Override
	public void onSuccess(Object tag) {

	}

	@Override
	public void onFailure(Object tag) {

	}

	@Override
	public void onCancel(Object tag) {

	}

	@Override
	public void onRequestSuccess(int requestCode, Object obj) {
        switch (requestCode) {
		case RESULT_APP_START:
			if (obj instanceof ResponseAppStartDto) {
				ResponseAppStartDto appStartResponse = (ResponseAppStartDto) obj;
				// Only ret "1" changes configuration; any other reply, or another object type,
				// still reaches goToNextAfterDelay below.
				if (appStartResponse.getRet().equals("1")) {
					List<ResponseAppStartDto.CoordinateInfo> coordinatesList = appStartResponse
							.getCoordinate_info();
					for (ResponseAppStartDto.CoordinateInfo coordinate : coordinatesList) {
						Logger.debug("coordinateList:---->"+ coordinate.toString());
					}
					// The first coordinate's domain becomes the base URL, so a successful reply
					// must carry at least one entry.
					AppConfig.BASE_URL = coordinatesList.get(0).getDomain();
					CoordinateInfoDao.getInstance().saveCoordinateInfos(
							coordinatesList);
					// 将返回的url数据保存本地
					splashEndTime = appStartResponse.getSplash_info()
							.getEndtime();
					// The splash end time acts as a version: a new value stores the new time and
					// URL and shows the new image, while an unchanged one shows the cached URL.
					if (!AppPrefs.getAppStartTime(this).equals(splashEndTime)) {
						String newUrl = appStartResponse.getSplash_info()
								.getPhoto_url();
						AppPrefs.setAppStartTime(this, splashEndTime);
						AppPrefs.setAppStartUrl(this, newUrl);
						displayImage(splashImage, newUrl,null);
					} else {
						displayImage(splashImage, cachedSplashUrl,null);
					}
				}
			}
			goToNextAfterDelay();

			break;
		case RESULT_LOGIN:
			// On success, the validity flags are copied onto the stored user and the main screen
			// opens. Any other ret opens the login screen.
			if (obj instanceof ResponseLoginDto) {
				ResponseLoginDto loginResponse = (ResponseLoginDto) obj;
				// 登陆成功
				if (loginResponse.getRet().equals("1")) {
					String name_valid = loginResponse.getLogin_info().getName_valid()   ;
					String note_valid = loginResponse.getLogin_info().getNote_valid()   ;
					String state_valid = loginResponse.getLogin_info().getState_valid()  ;
					UserInfoDtoForNewDone user = UserInfoDao.getInstance()
							.getUserInfo();
					user.setName_valid(name_valid);
					user.setNote_valid(note_valid);
					user.setState_valid(state_valid);
					UserInfoDao.getInstance().saveUserInfo(user);
					Intent i = new Intent(getApplicationContext(),
							MainActivity.class);
					startActivity(i);
					finish();
					overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
				} else {
					startActivity(new Intent(AppStart.this, LoginActivity.class));
					finish();
				}
				break;
			}
			// A reply of this type picks the next screen by ret alone; a reply of any other type
			// leaves this screen open.
			if (obj instanceof CommonRetParamsDto) {
				CommonRetParamsDto result = (CommonRetParamsDto) obj;
				Intent i = null;
				if (result.getRet().equals("1")) {
					i = new Intent(getApplicationContext(), MainActivity.class);
				} else {
					i = new Intent(getApplicationContext(), LoginActivity.class);
				}
				startActivity(i);
				finish();
				overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			}
			break;
		}
        }

	@Override
	public void onRequestError(int requestCode, VolleyError error) {
		// A failed start config still advances; a failed relogin opens the login screen.
		if (requestCode == REQUEST_APP_START) {
			goToNextAfterDelay();
		} else {
			startActivity(new Intent(AppStart.this, LoginActivity.class));
			finish();
		}
	}

	final void autoLogin() {
		// 获取本地SharePreferenced中的serverkey
		String serverKey = AppPrefs.getServerKey(getApplicationContext());
		// Relogin needs a stored server key; without one the user goes straight to LoginActivity.
		if (!serverKey.isEmpty()) {
			setLoadingEnabled(false);
			requestGet(REQUEST_LOGIN, "guest/login/relogin", buildReloginParams(),
					ResponseLoginDto.class);
		} else {
			Intent intent = new Intent(AppStart.this, LoginActivity.class);
			startActivity(intent);
			finish();
		}
	}

	private Map<String, String> buildReloginParams() {
	 Map<String, String> params = new HashMap<String, String>() ;
	 RequestPersonInfoParamsDto relogin = new RequestPersonInfoParamsDto();
	 relogin.setApp_info(AppInfoProvider.getAppInfo());
	 params.put("relogin_map", new Gson().toJson(relogin)) ;
	 return params;
	 }

	@Override
	protected void onStop() {
		super.onStop();
		AppLifecycle.stop();
		// The shared location client stops with this screen; it starts again only through
		// AppContext.startLocating.
		AppContext.getInstance().locationClient.stop();
	}

	private void initNavi() {
		// A null path, returned when external storage is not mounted, is passed to the engine as
		// it is.
		BaiduNaviManager.getInstance().initEngine(this, getSdcardPath(),
				naviInitListener, new AuthResultListener(this));
	}

	private String getSdcardPath() {
		if (Environment.getExternalStorageState().equalsIgnoreCase(
				Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().toString();
		}
		return null;
	}
	/**
	 * Set at construction, before onCreate, so initNavi always receives a listener; it records
	 * success in naviEngineReady.
	 */
	private BNaviEngineManager.NaviEngineInitListener naviInitListener = new NaviInitListener(this);
}
