/*
 * Builds the main screen's personal center tab: it inflates the layout, routes every row's click
 * through one onClick switch, and keeps the message and update dots in step with stored
 * preferences. A broadcast receiver registered in onCreateView and unregistered in onDestroy lets
 * other screens toggle the message dot. Two server calls share the onRequestSuccess callback and
 * are told apart by request code: 1 for logout and REQUEST_VERSION (2) for the version check. The
 * version reply writes the update flag to preferences, and the update dot is then redrawn from
 * that flag.
 */
package com.cp.app.main;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cp.app.AppContext;
import com.cp.app.R;
import com.cp.app.base.BaseFragment;
import com.cp.app.cache.ThirdAccountCache;
import com.cp.app.cache.UserInfoDao;
import com.cp.app.dto.RequestAppInfoDto;
import com.cp.app.dto.RequestVerionInfoDto;
import com.cp.app.dto.RequestVersionUpdateDto;
import com.cp.app.dto.ResponseVersionUpdateDto;
import com.cp.app.dto.passenger.CommonRetParamsDto;
import com.cp.app.person.LoginActivity;
import com.cp.app.thr3.share.ShareManager;
import com.cp.app.util.AppInfoProvider;
import com.cp.app.util.AppPrefs;
import com.cp.app.util.DialogHelper;
import com.cp.app.util.RefreshViewBroadcaster;
import com.cp.app.util.TimeUtils;
import com.cp.app.util.ViewUtils;
import com.cp.app.widget.activity.CallListActivity;
import com.cp.app.widget.activity.NotifyMessageList;
import com.cp.app.widget.activity.WebBrowserActivity;
import com.cp.app.widget.view.abwheel.AbWheelDialogs;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/*
 * 主界面个人中心
 */
public class PersonCenterFragment extends BaseFragment implements View.OnClickListener {

  private TextView cacheText, hotlineText;
  private TextView versionText;
  private TextView statusText;
  private ImageView statusIcon;
  private TextView modeText;
  private TextView infoText;
  private TextView extraText;
  /**
   * Inflater from the host context, handed to the status picker dialog.
   */
  public LayoutInflater layoutInflater;
  /**
   * Kept so onDestroy unregisters the same receiver instance that onCreateView registered.
   */
  BroadcastReceiver refreshReceiver;
  /**
   * Package-visible so CartVisibilityReceiver can change its visibility directly.
   */
  ImageView messageDot;
  private ImageView noticeDot;
  /**
   * Request code for the version check; logout uses the literal 1, so the two codes must stay
   * distinct for onRequestSuccess to route replies.
   */
  private static final int REQUEST_VERSION = 2;

  private String versionApiPath = "guest/version/getver";

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    // Paired with the unregister in onDestroy.
    registerRefreshReceiver();
    View rootView = View.inflate(context, R.layout.fragment_layout_main_tab5,
        null);
    initViews(rootView);
    return rootView;
  }

  /**
   * Looks up the tab's views, makes this fragment the click listener of each tappable row, shows
   * the installed version name, and restores the stored user status and both dots.
   */
  private void initViews(View view) {
    layoutInflater = LayoutInflater.from(context);
    cacheText = (TextView) view.findViewById(R.id.text_share);
    hotlineText = (TextView) view.findViewById(R.id.text_hotline);
    versionText = (TextView) view.findViewById(R.id.text_version);
    messageDot = (ImageView) view.findViewById(R.id.notify_dot);
    noticeDot = (ImageView) view.findViewById(R.id.update_dot);
    cacheText.setOnClickListener(this);
    hotlineText.setOnClickListener(this);
    view.findViewById(R.id.text_help).setOnClickListener(this);
    view.findViewById(R.id.text_notify).setOnClickListener(this);
    view.findViewById(R.id.text_call).setOnClickListener(this);
    view.findViewById(R.id.text_about).setOnClickListener(this);
    view.findViewById(R.id.text_friends).setOnClickListener(this);
    view.findViewById(R.id.text_web_info).setOnClickListener(this);
    view.findViewById(R.id.text_update).setOnClickListener(this);
    view.findViewById(R.id.text_logout).setOnClickListener(this);
    versionText.setText(ViewUtils.getPackageInfo2(context).versionName);
    statusText = (TextView) view.findViewById(R.id.user_status_text);
    statusIcon = (ImageView) view.findViewById(R.id.user_status_icon);
    extraText = (TextView) view.findViewById(R.id.user_status_info_text);
    infoText = (TextView) view.findViewById(R.id.user_name);

    statusText.setOnClickListener(this);
    // String.valueOf on a null stored state gives the text "null", and appending a null Object to
    // an empty StringBuilder gives the same text.
    String state = new StringBuilder(String.valueOf(AppPrefs
        .getUserState(context))).toString();
    // When no state is stored, the layout's default status text and icon stay in place.
    if (!state.equals(new StringBuilder().append((Object) null).toString())) {
      statusText.setText(state);
      setStatusIcon(state);
    }
    // The message dot starts from the stored news flag; later changes come through the broadcast
    // receiver or the notify row click.
    if (AppPrefs.isShowNews(context)) {
      messageDot.setVisibility(View.VISIBLE);
    } else {
      messageDot.setVisibility(View.GONE);
    }
    // The update dot likewise reflects the flag written by the last version check.
    updateVersionDot();
  }

  /**
   * Maps the two known status labels to their flag icons; any other text leaves the current icon
   * unchanged. Example: "接单" selects the ordering flag.
   */
  public void setStatusIcon(String status) {
    if (status.equals("免打扰")) {
      statusIcon.setImageResource(R.drawable.passenger_state_flag_disturb);
    } else if (status.equals("接单")) {
      statusIcon.setImageResource(R.drawable.passenger_state_flag_ordering);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // The nickname is reread on every resume, so a change made on another screen shows when the
    // user returns to this tab.
    String name = UserInfoDao.getInstance().getNickname(context);
    infoText.setText(name);
  }

  // 检查版本更新时发送请求
  private void requestVersionUpdate() {
    // Serializes app info plus a version_info block into one JSON string under "getver_map". The
    // reply is parsed as ResponseVersionUpdateDto and handled in onRequestSuccess under
    // REQUEST_VERSION.
    Map<String, String> params = new HashMap<String, String>();
    RequestVerionInfoDto versionInfoDto = new RequestVerionInfoDto();
    RequestVerionInfoDto.VerionInfoDto verionInfoDto = new RequestVerionInfoDto.VerionInfoDto();
    versionInfoDto.setApp_info(AppInfoProvider.getAppInfo());
    verionInfoDto.setOem("");
    versionInfoDto.setVersion_info(verionInfoDto);
    Gson gson = new Gson();
    String json = gson.toJson(versionInfoDto);
    params.put("getver_map", json);
    requestGet(REQUEST_VERSION, versionApiPath, params,
        ResponseVersionUpdateDto.class);

  }

  @Override
  public void onClick(View view) {
    // One blank Intent serves the whole switch; only the cases that open an activity fill it in
    // and start it.
    Intent intent = new Intent();
    switch (view.getId()) {
    case R.id.user_status_text:
      AbWheelDialogs
          .showStringListPicker(context, layoutInflater, statusText, statusIcon, modeText,extraText);
      break;
    case R.id.text_hotline:
      // ACTION_DIAL opens the dialer with the number filled in instead of placing the call
      // directly.
      Uri uri = Uri.parse("tel:" + "4000000000");
      Intent it = new Intent(Intent.ACTION_DIAL, uri);
      startActivity(it);
      break;
    case R.id.text_notify:
      // The stored flag is cleared and a refresh broadcast carrying 6 is sent only while the dot
      // is shown; the notification list opens either way.
      if (messageDot.isShown()) {
        messageDot.setVisibility(View.GONE);
        AppPrefs.setIsShowNews(context, false);
        RefreshViewBroadcaster.sendRefreshBroadcast(context, 6, "");
      }
      intent.setClass(context, NotifyMessageList.class);
      startActivity(intent);
      break;
    case R.id.text_call:
      intent.setClass(context, CallListActivity.class);
      startActivity(intent);
      break;
    case R.id.text_help:
      // The four info rows all open the same web browser activity and differ only in the "title"
      // extra.
      intent.setClass(context, WebBrowserActivity.class);
      intent.putExtra("title", getResources().getText(R.string.help));
      startActivity(intent);
      break;
    case R.id.text_about:
      intent.setClass(context, WebBrowserActivity.class);
      intent.putExtra("title", getResources().getText(R.string.about));
      startActivity(intent);
      break;
    case R.id.text_friends:
      intent.setClass(context, WebBrowserActivity.class);
      intent.putExtra("title", getResources().getText(R.string.friends_title));
      startActivity(intent);
      break;
    case R.id.text_web_info:
      intent.setClass(context, WebBrowserActivity.class);
      intent.putExtra("title", getResources().getText(R.string.web_info));
      startActivity(intent);
      break;
    case R.id.text_share:
      ShareManager shareManager = new ShareManager(context);
      shareManager.showShareDialog();
      break;
    case R.id.text_update:
      requestVersionUpdate();
      break;
    case R.id.text_logout:
      // Logout asks for confirmation first; only the dialog's confirm listener calls sendRequest.
      DialogHelper.createConfirmCancelDialog(context, "提示", "确定要退出登录?",
          new LogoutClickListener2(this));
      break;

    }
  }

  /**
   * Does nothing while noticeDot is still null, before initViews has run; otherwise it mirrors the
   * stored version-update flag.
   */
  public void updateVersionDot() {
    if (noticeDot != null) {
      if (AppPrefs.isVersionUpdate(context)) {
        noticeDot.setVisibility(View.VISIBLE);
      } else {
        noticeDot.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Sends the logout request under request code 1, with the app info as JSON in "app_info", and
   * parses the reply as CommonRetParamsDto. Without a connection it only shows a toast and sends
   * nothing.
   */
  public void sendRequest() {

    if (!(AppContext.getInstance().getDataHelper().isConnected())) {
      ViewUtils.showToast(getResources().getString(R.string.notFoundWiFi));
      return;
    }
    Map<String, String> params = new HashMap<String, String>();

    RequestAppInfoDto dto = null;
    dto = AppInfoProvider.getAppInfo();
    Gson gson = new Gson();
    String appInfo = gson.toJson(dto);

    params.put("app_info", appInfo);
    requestGet(1, "guest/loginout/out", params, CommonRetParamsDto.class);
  }

  @Override
  public void onRequestSuccess(int requestCode, Object response) {
    switch (requestCode) {
    case 1:
      if (response instanceof CommonRetParamsDto) {
        CommonRetParamsDto ret = (CommonRetParamsDto) response;
        String result = ret.getRet();
        // Logout succeeds only when ret is "1". The server key, user id and third-party account
        // are then cleared, the login screen starts, and the host activity finishes.
        if (result.equals("1")) {
          AppPrefs.clearServerKey();
          AppPrefs.clearUserId();
          ThirdAccountCache.getInstance().deleteThirdAccount();
          ViewUtils.showToast("您已退出登录");
          startActivity(new Intent(context, LoginActivity.class));
          getActivity().finish();
        } else if (Integer.valueOf(result) > -9000) {
          ViewUtils.showToast(((CommonRetParamsDto) response).getMsg());
        } else {
          ViewUtils.showToast("操作未成功，请稍候再试");
        }
      }
      break;
    case REQUEST_VERSION:

      if (response instanceof ResponseVersionUpdateDto) {
        ResponseVersionUpdateDto version = (ResponseVersionUpdateDto) response;
        if (version.getRet().equals("1")) {
          RequestVersionUpdateDto versionInfo = version.getGetver_info();
          // Versions are compared as integers against the installed version code. Notifytime is in
          // seconds, so the current millis are divided by 1000 before the comparison.
          int newVersionId = Integer.valueOf(versionInfo.getVersion());
          int currentVersionId = AppInfoProvider.getVersionCode(context);
          long notifyTime = Long.valueOf(versionInfo.getNotifytime());
          long currentTime = TimeUtils.getCurrentMillis() / 1000;
          // A prompt appears only when the server version is nonzero and newer, its notify time
          // has passed, and a download URL is given. Example: server 12, installed 11, notifytime
          // 1000, now 1500 seconds, with a URL, gives a prompt. With installed 12, the else branch
          // clears the flag and reports the newest version.
          if (newVersionId != 0 && newVersionId > currentVersionId
              && currentTime >= notifyTime
              && !(versionInfo.getDownloadurl().equals(""))) {
            // A value of "0" gives a confirm/cancel dialog; any other value gives a confirm-only
            // dialog. Both branches set the update flag and store the dialog in
            // MainActivity.updateDialog, so the host must be MainActivity or the cast fails.
            if (versionInfo.getIsmustupdate().equals("0")) {
              AppPrefs.setVersionUpdate(context, true);
              ((MainActivity) context).updateDialog = DialogHelper.createConfirmCancelDialog(context, "提示", "有新的版本可升级",
                  new UpdateClickListener((MainActivity) context, versionInfo));
            } else {
              AppPrefs.setVersionUpdate(context, true);
              ((MainActivity) context).updateDialog = DialogHelper.createConfirmDialog(context, "提示", "有新的版本，请升级后使用",
                  new UpdateClickListener((MainActivity) context, versionInfo));
            }
          } else {
            AppPrefs.setVersionUpdate(context, false);
            ViewUtils.showToast(getResources().getString(
                R.string.vision_newest));
          }
        } else {
          // A ret other than "1" shows the server message and leaves the stored flag as it was.
          ViewUtils.showToast(version.getMsg());
        }
        // Redraws the update dot from whatever flag this reply left in preferences.
        updateVersionDot();
      }
      break;
    }
  }

  @Override
  public void onRequestError(int requestCode, VolleyError error) {

  }

  private void registerRefreshReceiver() {
    refreshReceiver = new CartVisibilityReceiver(this);
    // The filter matches action "refresh_view_" with category CATEGORY_EMBED;
    // CartVisibilityReceiver then narrows further by the intent extras.
    IntentFilter filter = new IntentFilter();
    filter.addAction("refresh_view_");
    filter.addCategory(Intent.CATEGORY_EMBED);
    context.registerReceiver(refreshReceiver, filter);
  }

  @Override
  public void onDestroy() {
    // Unregisters on the same context and instance used in registerRefreshReceiver, before the
    // base class tears down.
    context.unregisterReceiver(refreshReceiver);
    super.onDestroy();

  }

}
