/*
 * Final step of a password reset: the screen takes the phone number and token from its launching
 * intent, checks the two entered passwords, and sends them to the reset endpoint. The password is
 * hashed and then encrypted before it goes into the JSON request. A reply with ret "1" opens the
 * login screen and closes this one.
 */
package com.cp.app.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.cp.app.R;
import com.cp.app.base.BaseActivity;
import com.cp.app.dto.passenger.CommonRetParamsDto;
import com.cp.app.dto.person.RequestPersonResetPasswordDto;
import com.cp.app.util.AppInfoProvider;
import com.cp.app.util.DesUtil;
import com.cp.app.util.ViewUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 确认新密码。
 */
public class ConfirmNewPasswordActivity extends BaseActivity implements
    View.OnClickListener {

  /**
   * Request code matched in onRequestSuccess.
   */
  private static final int REQUEST_RESET_PASSWORD = 1;

  /**
   * Parameter name under which the request JSON is sent.
   */
  private static final String RESET_PASSWORD_KEY = "resetpassword_map";

  private String phone;

  private String token;

  private String newPassword, confirmPassword;

  private TextView titleText, submitText;

  private LinearLayout backLayout;

  private EditText newPasswordInput, confirmPasswordInput;

  private RequestPersonResetPasswordDto resetDto;

  private RequestPersonResetPasswordDto.RequestPersonResetPasswordInfoDto resetInfo;

  private static final String TAG = "ConfirmNewPasswordActivity";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_confirm_new_password_layout);
    initViews();
  }

  private void initViews() {
    backLayout = (LinearLayout) findViewById(R.id.title_bar_back_layout);
    backLayout.setOnClickListener(this);
    titleText = (TextView) findViewById(R.id.title_bar_text);
    titleText.setText("确认新密码");
    submitText = (TextView) findViewById(R.id.title_bar_save_text);
    submitText.setOnClickListener(this);
    // Both extras come from the launching activity; a missing extra leaves the field null.
    phone = getIntent().getStringExtra("phone");
    token = getIntent().getStringExtra("token");
    newPasswordInput = (EditText) findViewById(R.id.confirm_new_password_input);
    confirmPasswordInput = (EditText) findViewById(R.id.confirm_new_password);
  }

  /**
   * Builds a RequestPersonResetPasswordDto with the mobile number and password, serializes it with
   * Gson under RESET_PASSWORD_KEY, and sends it. The reply is parsed as CommonRetParamsDto.
   */
  private void resetPassword() {
    Map<String, String> params = new HashMap<String, String>();
    resetDto = new RequestPersonResetPasswordDto();
    resetInfo = new RequestPersonResetPasswordDto.RequestPersonResetPasswordInfoDto();
    resetInfo.setMobileno(phone);

    // 对密码进行转码
    DesUtil des = new DesUtil();
    des.setKey(token);
    // The confirmation value is hashed by AppInfoProvider.hashPassword and then encrypted. If
    // either step throws, the trace is printed, the password stays unset, and the request is still
    // sent.
    try {
      resetInfo.setPassword(DesUtil.encrypt(AppInfoProvider
          .hashPassword(confirmPassword)));
    } catch (Exception e) {
      e.printStackTrace();
    }
    resetDto.setResetpassword_info(resetInfo);
    Gson gson = new Gson();
    String json = gson.toJson(resetDto);
    params.put(RESET_PASSWORD_KEY, json);
    requestGet(REQUEST_RESET_PASSWORD, "guest/repwd/resetpassword", params,
        CommonRetParamsDto.class);
  }

  @Override
  protected void onRequestError(int requestCode, VolleyError error) {

  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
    case R.id.title_bar_back_layout:
      finish();
      break;
    case R.id.title_bar_save_text:
      // Both inputs are trimmed, so leading and trailing spaces are not part of the password.
      newPassword = newPasswordInput.getText().toString().trim();
      confirmPassword = confirmPasswordInput.getText().toString().trim();
      // Accepts only two equal, nonempty passwords of 6 to 12 characters. Example: "abc12" is
      // rejected as too short, while "abc123" in both fields passes. Every failure shows the same
      // toast.
      if (confirmPassword == null || "".equals(confirmPassword)
          || newPassword == null || "".equals(newPassword)
          || !newPassword.equals(confirmPassword) || newPassword.length() > 12
          || newPassword.length() < 6) {
        Toast.makeText(this, "密码为空或者不相同", Toast.LENGTH_SHORT).show();
        return;
      } else {
        resetPassword();
      }
      break;

    default:
      break;
    }
  }

  @Override
  protected void onRequestSuccess(int requestCode, Object response) {
    switch (requestCode) {
    case REQUEST_RESET_PASSWORD:
      // A ret of "1" shows success, opens login and finishes this screen. Numeric values above
      // -9000 show the server message; values at or below -9000 give no feedback.
      if (response != null && response instanceof CommonRetParamsDto) {
        CommonRetParamsDto ret = (CommonRetParamsDto) response;
        String result = ret.getRet();
        if (result.equals("1")) {
          ViewUtils.showToast("修改密码成功！");
          Intent intent = new Intent();
          intent.setClass(ConfirmNewPasswordActivity.this,
              LoginActivity.class);
          startActivity(intent);
          finish();
        } else if (Integer.valueOf(result) > -9000) {
          ViewUtils.showToast(((CommonRetParamsDto) response).getMsg());
        }
      }
      break;

    default:
      break;
    }

  }
}
