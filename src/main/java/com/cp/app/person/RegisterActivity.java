/*
 * Registers a new account with a phone number, SMS code and password. Sending a code validates the
 * number, starts a 60-second countdown and calls the sendsmscode endpoint. Registering validates
 * all inputs and then chains two requests: a token request, whose token is set as a DesUtil key,
 * and then the register request carrying the hashed, encrypted password. Every request serializes
 * the one RequestPersonInfoParamsDto built in initRequestParams, so fields set in one step stay in
 * later payloads. On success the phone is saved as the user name and the login screen opens.
 */
package com.cp.app.person;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cp.app.R;
import com.cp.app.base.BaseActivity;
import com.cp.app.dto.RequestAppInfoDto;
import com.cp.app.dto.passenger.CommonRetParamsDto;
import com.cp.app.dto.person.RequestPersonInfoParamsDto;
import com.cp.app.dto.person.ResponseTokenDto;
import com.cp.app.util.AppInfoProvider;
import com.cp.app.util.AppPrefs;
import com.cp.app.util.AppUtil;
import com.cp.app.util.DesUtil;
import com.cp.app.util.TimeUtils;
import com.cp.app.util.ViewUtils;
import com.cp.app.widget.activity.WebBrowserActivity;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends BaseActivity implements View.OnClickListener{
    /**
     * This is the ret value the server sends for success, and every response branch compares
     * against it.
     */
    public static final String SUCCESS_RET="1";
    private static final String TAG="RegisterActivity";

    /**
     * Request codes route responses in onRequestSuccess and must differ from each other and from
     * REQUEST_TOKEN.
     */
    private static final int REQUEST_SEND_SMS=1;
    private static final int REQUEST_REGISTER=2;
    private static final int REQUEST_RESERVED=3;
    private Intent intent;
    private CheckBox agreementCheck;
    private String phone,password,smsCode;
    private EditText phoneInput,smsCodeInput;
    Button sendCodeButton;
    private TextView agreementLink;
    private TextView passwordText;
    private Button registerButton;
    /**
     * Relative endpoint paths and the query keys that their JSON payloads are sent under;
     * resolveUrl and buildParams turn them into request arguments.
     */
    private String sendSmsPath="guest/repwd/sendsmscode", registerMapKey="regmobile_map",tokenMapKey="token_map";
    private String registerPath="guest/reg/regmobile",tokenPath="guest/verify/token";
    private CommonRetParamsDto lastResult;
    private String registerRet;
    private static final int REQUEST_TOKEN=4;
    public static final String SESSION_INVALID_RET = "-7";
    private String  requestJson;//注册封装信息
    private RequestPersonInfoParamsDto requestParams=null;
    private RequestPersonInfoParamsDto.SendsmscodeInfo smsInfo=null;
    private RequestAppInfoDto appInfo=null;
    private Gson requestGson;
    private DesUtil md;
    private CountDownTimer countDownTimer;//倒计时
    private CommonRetParamsDto ret1;
    private RequestPersonInfoParamsDto.AccountInfoDto acctInfo;
    public RegisterActivity(){
        // Total 60000 ms with 1000 ms ticks; the timer is created once per activity instance and
        // cancelled in onDestroy.
        countDownTimer=new RegisterCountDownTimer(this,60*1000,1000);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_activity);
        initViews();
        // Must run before any click is handled, because sendSmsCode and register use
        // requestParams, requestGson, appInfo and acctInfo.
        initRequestParams();
    }
    @Override
    protected void onDestroy() {
        countDownTimer.cancel();
        super.onDestroy();
    }
    private  void initViews(){
        findViewById(R.id.back_layout).setOnClickListener(this);
        ((TextView)findViewById(R.id.title_name_text)).setText(R.string.register_title);
        //手机号
        phoneInput=(EditText)findViewById(R.id.register_username_edit);
        passwordText=(TextView)findViewById(R.id.set_password_edit);
        smsCodeInput=(EditText)findViewById(R.id.validation_code_edit);
        sendCodeButton=(Button)findViewById(R.id.send_validation_code_btn);
        agreementLink=(TextView)findViewById(R.id.register_agreement_link);
        registerButton=(Button)findViewById(R.id.register_btn);
        agreementCheck=(CheckBox)findViewById(R.id.register_agreement_check) ;
        agreementCheck.setChecked(true);
        sendCodeButton.setOnClickListener(this);
        agreementLink.setOnClickListener(this);
        registerButton.setOnClickListener(this);
    }
    private void initRequestParams(){
        // Each object is built only if it is null, so a repeated call keeps the existing objects
        // and their contents.
        if(requestParams==null){
            requestParams=new RequestPersonInfoParamsDto();
        }
        if(appInfo==null){
            appInfo = AppInfoProvider.getAppInfo();
        }
        if(requestGson==null){
            requestGson=new Gson();
        }
        if(acctInfo==null){
            // The .new syntax creates the inner AccountInfoDto bound to requestParams.
            acctInfo = requestParams.new AccountInfoDto();
        }
        if(null==lastResult){
            lastResult=new CommonRetParamsDto();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_layout:
                finish();
                break;
            case R.id.register_agreement_link:
                intent=new Intent();
                intent.setClass(RegisterActivity.this, WebBrowserActivity.class);
                intent.putExtra("title",getResources().getText(R.string.service_agreement));
                startActivity(intent);
                break;
            case R.id.send_validation_code_btn:
                String tempvl=phoneInput.getText().toString().trim();
                // Only an 11-character value that AppUtil.isPhoneNumber accepts starts the
                // countdown and the request; anything else only shows a toast.
                if (tempvl.length() == 11 && AppUtil.isPhoneNumber(tempvl)) {
                    countDownTimer.start();
                    sendSmsCode();
                } else {
                    ViewUtils.showToast("您的号码有误");
                }
                break;
            case R.id.register_btn:
                // When TimeUtils.isDebounced() returns true the tap is ignored, so rapid taps do
                // not each start a token request.
                if (!TimeUtils.isDebounced()) {
                    register();
                }
                break;

        }
    }
    private void sendSmsCode() {
        // smsInfo is built once and reused. Because it is set on the shared requestParams, the
        // later token and register payloads carry it too.
        if (smsInfo == null) {
            smsInfo = requestParams.new SendsmscodeInfo();
        }
        //当前用户的电话号码
        String phone = phoneInput.getText().toString().trim();
        smsInfo.setMobileno(phone);;
        smsInfo.setSmstype("1");
        requestParams.setSendsmscode_info(smsInfo);
        // This local shadows the requestJson field, so the field keeps whatever register last
        // stored.
        String requestJson = requestGson.toJson(requestParams);
        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("sendsmscode_map", requestJson);
        requestGet(REQUEST_SEND_SMS,sendSmsPath, mapParams, CommonRetParamsDto.class);
    }
    private void register() {
        phone=phoneInput.getText().toString().trim();
        password=passwordText.getText().toString().trim();
        smsCode=smsCodeInput.getText().toString().trim();
        // Checks run in order and only the first failure shows a toast. For example, a valid phone
        // and code with the 5-character password "abcde" fails the length check, and no request is
        // sent.
        if(!AppUtil.isPhoneNumber(phone)||phone.isEmpty()){
            ViewUtils.showToast(getResources().getString(R.string.phone_error));
        }else if(smsCode.isEmpty()){
            ViewUtils.showToast(getResources().getString(R.string.phone_code));
        }else if(password.length()<6||password.isEmpty()){
            ViewUtils.showToast(getResources().getString(R.string.password_format_error));
        }else if(!agreementCheck.isChecked()){
            ViewUtils.showToast("请阅读协议");
        }else {
            // App info is set only here, so a code sent before any register tap goes out without
            // it, while token and register payloads include it.
            requestParams.setApp_info(appInfo);//获取token要
            requestJson = requestGson.toJson(requestParams);
            // Loading is switched on for the token request and switched off just before the
            // register request is sent.
            setLoadingEnabled(true);
            requestGet(REQUEST_TOKEN,
                    resolveUrl(tokenPath),
                    buildParams(tokenMapKey, requestJson),
                    responseType(ResponseTokenDto.class));
        }
    }
    @Override
    public void onRequestSuccess(int requestCode, Object result) {//requestCode每个分类对应的标识
        switch (requestCode) {
            case REQUEST_SEND_SMS:
                if (result instanceof CommonRetParamsDto) {
                    CommonRetParamsDto sendSmsResult = (CommonRetParamsDto) result;
                    String ret = sendSmsResult.getRet();
                    if (ret.equals(SUCCESS_RET)) {
                        ViewUtils.showToast("发送成功");
                    } else {
                        ViewUtils.showToast("发送失败"+sendSmsResult.getMsg());
                    }
                }
                break;
            case REQUEST_REGISTER:
                if (result instanceof CommonRetParamsDto) {
                    lastResult = (CommonRetParamsDto) result;
                    registerRet = lastResult.getRet();
                    if (registerRet.equals(SUCCESS_RET)) {
                        // phone holds the value read at the last register tap, because the
                        // register request is sent only after that tap's token reply.
                        AppPrefs.setUserName(getApplicationContext(),phone);
                        startActivity(new Intent(this, LoginActivity.class));
                        finish();
                    } else {
                        ViewUtils.showToast(lastResult.getMsg());
                    }
                }
                break;
            case REQUEST_TOKEN:
                if (result instanceof ResponseTokenDto) {
                    ResponseTokenDto rt=(ResponseTokenDto)result;
                    String ret = rt.getRet();
                    if (ret.equals(SUCCESS_RET)) {
                        md=new DesUtil();
                        md.setKey(rt.getVerify_info().getToken());//通过Token获得加密key
                        Gson gson = new Gson();
                        try {
                            // The password is hashed by AppInfoProvider and then encrypted. If
                            // this throws, the exception is printed and the flow continues, so
                            // acctInfo keeps its earlier password value.
                            acctInfo.setPassword( DesUtil.encrypt(AppInfoProvider.hashPassword(password)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        acctInfo.setUsername(phone);
                        acctInfo.setSmscode(smsCode);
                        requestParams.setAccount_info(acctInfo);
                        // At this point the serialized requestParams holds app info, account info
                        // and any sendsmscode_info set earlier.
                        String registerJson = gson.toJson(requestParams);
                        setLoadingEnabled(false);
                        requestGet(REQUEST_REGISTER,
                                resolveUrl(registerPath),
                                buildParams(registerMapKey, registerJson),
                                responseType(CommonRetParamsDto.class));
                    } else {
                        // Failure messages are shown only for ret values above -9000. For example,
                        // "-7" shows rt.getMsg() while "-9001" shows nothing, and a non-numeric
                        // ret makes Integer.valueOf throw NumberFormatException.
                        if (Integer.valueOf(ret) > -9000){
                            ViewUtils.showToast(rt.getMsg());
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestError(int requestCode, VolleyError error) {

    }
    /**
     * Returns its argument unchanged; because it is protected, a subclass can override it to
     * rewrite paths.
     */
    protected String resolveUrl(String url) {
        return url;
    }
    /**
     * Returns the class it is given, and all three requests route their response type through it.
     */
    protected Class responseType(Class type) {
        return type;
    }

    /**
     * Wraps one JSON string in a new single-entry map under mapKey; for example, ("token_map",
     * json) gives {token_map=json}.
     */
    protected Map<String, String> buildParams(String mapKey, String requestJson) {
        Map<String, String> aid = new HashMap<String, String>();
        aid.put(mapKey, requestJson);
        return aid;
    }
}
