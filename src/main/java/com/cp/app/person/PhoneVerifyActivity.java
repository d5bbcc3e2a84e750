/*
 * Runs the SMS step of a password reset for the number passed in the "phone" extra. Tapping send
 * starts a 60-second countdown and requests a code; tapping next sends the typed code to be
 * checked. Both calls go through the base activity's requestGet and come back to onRequestSuccess,
 * keyed by request code. A successful check returns a token, which is forwarded with the phone to
 * ConfirmNewPasswordActivity. The countdown timer is created in the constructor and cancelled in
 * onDestroy.
 */
package com.cp.app.person;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.cp.app.R;
import com.cp.app.base.BaseActivity;
import com.cp.app.dto.RequestAppInfoDto;
import com.cp.app.dto.passenger.CommonRetParamsDto;
import com.cp.app.dto.person.RequestPersonInfoParamsDto;
import com.cp.app.dto.person.ResponsePhoneVerifyDto;
import com.cp.app.util.AppInfoProvider;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class PhoneVerifyActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG="PhoneVerifyActivity";
    /**
     * The request codes tag each requestGet call so onRequestSuccess can tell the responses apart,
     * so they must stay distinct.
     */
    private static final int SEND_SMS_REQUEST=1;
    private static final int CHECK_CODE_REQUEST=2;
    private String phone;
    private TextView titleView;
    private LinearLayout backLayout;
    private EditText codeInput;
    TextView sendCodeButton ;
    private CountDownTimer countDownTimer;
    private String inputCode=null;
    private TextView nextButton;
    private String ret;
    private CommonRetParamsDto sendCodeResult;
    private String token;
    public PhoneVerifyActivity(){
        // Total 60000 ms with 1000 ms ticks, which is 60 one-second ticks; one timer exists for
        // the life of the activity instance.
        countDownTimer=new PhoneVerifyCountDownTimer(this,60*1000,1000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_verify_activity);
        Intent intent = getIntent();
        // This is null when the launching intent carries no "phone" extra; both requests use the
        // value as it is.
        phone=intent.getStringExtra("phone");
        initViews();
    }

    private void initViews(){
        titleView=(TextView)findViewById(R.id.title_name_text);
        titleView.setText("手机验证");
        sendCodeButton=(TextView)findViewById(R.id.send_check_btn);
        sendCodeButton.setOnClickListener(this);
        nextButton=(TextView)findViewById(R.id.next_step_btn);
        nextButton.setOnClickListener(this);
        backLayout=(LinearLayout)findViewById(R.id.back_layout);
        backLayout.setOnClickListener(this);
        codeInput=(EditText)findViewById(R.id.send_check_code);
    }

    @Override
    public void onRequestSuccess(int requestCode, Object response) {
        // Null responses are dropped, and so are responses whose type does not match the DTO
        // expected for their request code.
        if(response!=null) {
            switch (requestCode) {
                case SEND_SMS_REQUEST:
                    if (response instanceof CommonRetParamsDto) {
                        sendCodeResult = (CommonRetParamsDto) response;
                        ret = sendCodeResult.getRet();
                        // Only ret "1" counts as success; any other value shows the failure toast.
                        if (ret.equals("1")) {
                            Toast.makeText(this,"发送成功",123).show();
                        } else {
                            Toast.makeText(this,"发送失败",123).show();
                        }
                    }
                    break;
                case CHECK_CODE_REQUEST:
                    if(response instanceof ResponsePhoneVerifyDto){
                        ResponsePhoneVerifyDto responsePhoneVerifyDto=(ResponsePhoneVerifyDto)response;
                        // On any ret other than "1" nothing is shown and the screen stays open for
                        // another try.
                        if(responsePhoneVerifyDto.getRet().equals("1")) {
                            Toast.makeText(this, "成功！", Toast.LENGTH_SHORT).show();
                            // The token from verify_info is what lets the next screen set the new
                            // password, so it travels with the phone in the intent extras.
                            token=responsePhoneVerifyDto.getVerify_info().getToken();
                            Intent intent=new Intent();
                            intent.putExtra("phone",phone);
                            intent.putExtra("token",token);
                            intent.setClass(this, ConfirmNewPasswordActivity.class);
                            startActivity(intent);
                        }
                    }
                    break;
            }

        }
    }

    @Override
    public void onRequestError(int requestCode, VolleyError error) {}

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from reaching a destroyed activity.
        countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_layout:
                finish();
                break;
            case R.id.send_check_btn:
                // The countdown starts before the request is sent and runs whatever the request's
                // outcome.
                countDownTimer.start();
                sendSmsCode();
                break;
            case R.id.next_step_btn:
                verifyCode();
                break;
        }
    }

    private void sendSmsCode(){
        //创建请求参数封装对象
        Map<String, String> paramsMap = new HashMap<>();
        RequestPersonInfoParamsDto personInfoParamsDto=new RequestPersonInfoParamsDto();
        // The .new syntax is used because SendsmscodeInfo is a non-static inner class, so each
        // instance is tied to personInfoParamsDto.
        RequestPersonInfoParamsDto.SendsmscodeInfo entity=personInfoParamsDto.
                new SendsmscodeInfo();
        RequestAppInfoDto appInfoDto= AppInfoProvider.getAppInfo();
        entity.setMobileno(phone);
        // The payload is app info plus the number and sms type "1", serialized by Gson and sent as
        // the single query value sendsmscode_map.
        entity.setSmstype("1");
        personInfoParamsDto.setApp_info(appInfoDto);
        personInfoParamsDto.setSendsmscode_info(entity);
        String json=new Gson().toJson(personInfoParamsDto);
        paramsMap.put("sendsmscode_map",json);
        requestGet(SEND_SMS_REQUEST,
                "guest/repwd/sendsmscode",
                paramsMap,
                CommonRetParamsDto.class);
    }

    private void verifyCode(){
        // Trimmed so that spaces typed around the code are not sent as part of it.
        inputCode=codeInput.getText().toString().trim();
        //创建请求参数封装对象
        Map<String, String> paramsMap = new HashMap<>();
        // Unlike sendSmsCode, this payload holds no app info, only the number and the typed code
        // under checksmscode_info.
        RequestPersonInfoParamsDto.RequestPersonPhoneVerifyDto
                personInfoDto=new RequestPersonInfoParamsDto.RequestPersonPhoneVerifyDto();
        RequestPersonInfoParamsDto.RequestPersonPhoneVerifySmsInfoDto smsInfoDto=
                new RequestPersonInfoParamsDto.RequestPersonPhoneVerifySmsInfoDto();
        smsInfoDto.setMobileno(phone);
        smsInfoDto.setSmscode(inputCode);
        personInfoDto.setChecksmscode_info(smsInfoDto);
        String json=new Gson().toJson(personInfoDto);
        paramsMap.put("checksmscode_map",json);
        requestGet(CHECK_CODE_REQUEST,
                "guest/repwd/checksmscode",
                paramsMap,
                ResponsePhoneVerifyDto.class);
    }
}
