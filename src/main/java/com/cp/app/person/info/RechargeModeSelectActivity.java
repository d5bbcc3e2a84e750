/*
 * Lets the user pay the amount from RechargeAmountActivity by Alipay, UnionPay or WeChat. A tap
 * stores the method in payType and picks its endpoint URL and map key. sendRechargeRequest then
 * asks the server to create the top-up, using payType as the request code. onRequestSuccess hands
 * off to the matching SDK: Alipay through PayManager with a trade number made on the client,
 * UnionPay with a trade number from the server, WeChat with a prepay id from the server. Outcomes
 * come back through onActivityResult or a result handler; success is reported with RESULT_OK and
 * finish.
 */
package com.cp.app.person.info;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cp.app.R;
import com.cp.app.base.BaseActivity;
import com.cp.app.dto.RequestAppInfoDto;
import com.cp.app.dto.passenger.CommonRetParamsDto;
import com.cp.app.dto.person.RequestPersonInfoParamsDto;
import com.cp.app.thr3.crypto.PayManager;
import com.cp.app.thr3.crypto.PaymentSigner;
import com.cp.app.util.AppInfoProvider;
import com.cp.app.util.ViewUtils;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 确定充值界面（支付宝、微信以及银联）
 */
public class RechargeModeSelectActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * 请求码
     */
    public static final int PAY_REQUEST_CODE = 1;
    private final static String TAG = "RechargeModeSelectActivity";
    // 请求码（支付宝充值）
    private static final int REQUEST_ALIPAY = 1;
    // 请求码（银联充值）
    private static final int REQUEST_UNIONPAY = 2;
    // 请求码（微信充值）
    private static final int REQUEST_WECHAT = 3;
    // 当前选择的支付方式
    private int payType;
    // 充值金额
    private double rechargeAmount;

    private TextView titleText;
    private LinearLayout backButton;
    /**
     * Passed unchanged as the mode argument of UPPayAssistEx.startPayByJAR.
     */
    private final String unionPayMode = "00";// 银联支付参数

    /**
     * Set by onClick together with payType just before sendRechargeRequest, which reads both.
     */
    private String requestUrl;
    private String requestKey;
    // 请求客户端的URL
    private String alipayUrl = "payment/recharge/rechargealipay";
    // 请求参数
    private String alipayKey = "rechargealipay_map";
    private String wechatUrl = "payment/recharge/rechargewechat";
    private String wechatKey = "rechargewechat_map";
    private String unionPayUrl = "payment/recharge/rechargeunionpay";
    private String unionPayKey = "rechargeunionpay_map";
    // 请求体
    private RequestPersonInfoParamsDto requestParams;
    private RequestPersonInfoParamsDto.RechargeInfo rechargeInfo;
    private RequestAppInfoDto appInfo;
    // 序列化请求参数
    private Gson gson;
    /**
     * Generated in sendRechargeRequest for Alipay only and read again once the server accepts, so
     * the same number reaches both the server and the Alipay SDK.
     */
    private String tradeNo;
    private String prepayId;
    private String unionPayTradeNo;
    // 微信
    final IWXAPI wxApi = WXAPIFactory.createWXAPI(this, null);
    /**
     * Created once in onCreate and handed to PayManager.payWithWeChat for each WeChat payment.
     */
    private PayReq payReq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_rechange_mode);
        // The key matches the one RechargeAmountActivity writes; without that extra the amount is
        // 0.
        rechargeAmount = getIntent().getDoubleExtra("RechargeAmout", 0);
        initViews();
        // payReq and the WeChat app registration are set up here, before any tap can reach the
        // WeChat branch.
        payReq = new PayReq();
        // 将该appId注册到微信
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * 初始化界面元素
     */
    private void initViews() {
        titleText = (TextView) findViewById(R.id.title_text);
        backButton = (LinearLayout) findViewById(R.id.back_btn);
        findViewById(R.id.pay_type_alipay).setOnClickListener(this);
        findViewById(R.id.pay_type_unipay).setOnClickListener(this);
        findViewById(R.id.pay_type_wechat).setOnClickListener(this);
        backButton.setOnClickListener(this);
        titleText.setText(R.string.title_text);
    }

    // 为"支付宝"、"微信"以及"银联"以及"返回"控件注册监听器
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.pay_type_alipay:
                payType = REQUEST_ALIPAY;
                requestUrl = alipayUrl;
                requestKey = alipayKey;
                sendRechargeRequest();
                break;
            case R.id.pay_type_unipay:
                payType = REQUEST_UNIONPAY;
                requestUrl = unionPayUrl;
                requestKey = unionPayKey;
                sendRechargeRequest();
                break;
            case R.id.pay_type_wechat://微信支付
                // Checked before payType is set, so a failed check sends no request and leaves the
                // previous method's state as it was.
                if (!wxApi.isWXAppInstalled()) {
                    ViewUtils.showToast("您的手机还未安装微信客户端，无法使用微信支付");
                } else if (!wxApi.isWXAppSupportAPI())
                {
                    ViewUtils.showToast("您的手机微信客户端版本过低，请升级到最新版本");
                } else {
                    payType = REQUEST_WECHAT;
                    requestUrl = wechatUrl;
                    requestKey = wechatKey;
                    sendRechargeRequest();
                }
                break;

            default:
                break;
        }
    }

    /**
     * 发送充值请求
     */
    private void sendRechargeRequest() {
        // appInfo, requestParams and gson are built on first use and reused by later taps.
        if (appInfo == null) {
            appInfo = AppInfoProvider.getAppInfo();
        }
        if (requestParams == null) {
            requestParams = new RequestPersonInfoParamsDto();
        }
        if (gson == null) {
            gson = new Gson();
        }
        // A new RechargeInfo is made each call, so a trade number set for an earlier Alipay
        // attempt is not carried into another method's request.
        rechargeInfo = requestParams.new RechargeInfo();
        if (payType == REQUEST_ALIPAY) {
            tradeNo = PaymentSigner.generateOutTradeNo();
            rechargeInfo.setTradeno(tradeNo);
        }
        // String.valueOf on the double, so 10 becomes "10.0" and 12.5 becomes "12.5".
        rechargeInfo.setMoneysubmit(String.valueOf(rechargeAmount));
        requestParams.setApp_info(appInfo);
        requestParams.setRecharge_info(rechargeInfo);
        String str2 = gson.toJson(requestParams);
        Map<String, String> map = new HashMap<String, String>();
        map.put(requestKey, str2);
        // payType doubles as the request code, which lets onRequestSuccess switch on requestCode
        // to find the method.
        requestGet(payType, requestUrl, map, CommonRetParamsDto.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For WeChat, any return counts as success and the screen closes with RESULT_OK. Otherwise
        // the outcome is read from the "pay_result" extra, ignoring case. "success" shows its
        // message, reports RESULT_OK and closes; "fail" and "cancel" only show their message and
        // keep the screen open for another choice.
        if (this.payType == REQUEST_WECHAT)
        {
            this.setResult(RESULT_OK);
            this.finish();
        } else {
            if (data != null) {
                int msgId = 0;
                String result = data.getExtras().getString("pay_result");
                if (result.equalsIgnoreCase("success")) {
                    msgId = R.string.pay_success;
                    this.setResult(RESULT_OK);
                    this.finish();
                } else if (result.equalsIgnoreCase("fail")) {
                    msgId = R.string.pay_fail;
                } else if (result.equalsIgnoreCase("cancel")) {
                    msgId = R.string.pay_cancel;
                }
                ViewUtils.showToast(getString(msgId));
            }
        }


    }

    /**
     * 请求成功的回调方法
     */
    @Override
    protected void onRequestSuccess(int requestCode, Object obj) {
        // A ret other than "1" shows the network-failure string for any method, and no payment is
        // launched.
        if (obj instanceof CommonRetParamsDto) {
            CommonRetParamsDto commonRetParamsDto = (CommonRetParamsDto) obj;
            if (commonRetParamsDto.getRet().equals("1")) {
                switch (requestCode) {
                    case RechargeModeSelectActivity.REQUEST_ALIPAY:
                        // The Alipay outcome is delivered to a new PayResultHandler bound to this
                        // activity.
                        PayManager.payWithAlipay(RechargeModeSelectActivity.this, String.valueOf(rechargeAmount), tradeNo,
                                new PayResultHandler(this));
                        break;
                    case RechargeModeSelectActivity.REQUEST_UNIONPAY:
                        // UnionPay is started with the trade number issued by the server in this
                        // reply, not one generated locally.
                        unionPayTradeNo = ((CommonRetParamsDto) obj).getTradeno();
                        UPPayAssistEx.startPayByJAR(this, PayActivity.class, null, null, unionPayTradeNo,
                                unionPayMode);
                        break;
                    case RechargeModeSelectActivity.REQUEST_WECHAT:
                        // WeChat is started with the prepay id from this reply, passed with the
                        // reusable payReq to PayManager.
                        prepayId = ((CommonRetParamsDto) obj).getPrepay_id();
                        PayManager.payWithWeChat(wxApi, payReq, prepayId);
                        break;
                    default:
                        break;
                }

            } else {
                ViewUtils.showToast(getResources().getString(R.string.netfails));
            }
        }
    }

    /**
     * 失败的回调方法
     */
    @Override
    protected void onRequestError(int requestCode, VolleyError error) {
    }

    /**
     * 支付宝充值的回调
     */
    private Handler alipayHandler = new Handler() {
        // Interprets result strings sent as msg.obj: what 1 carries an Alipay result text, what 2
        // a short result code.
        public void handleMessage(Message msg) {
            String strRet = (String) msg.obj;
            switch (msg.what) {
                case 1:
                    String resultInfo = strRet;
                    // Takes the text between "resultStatus={" (14 characters, hence + 14) and
                    // "};memo="; for "resultStatus={6001};memo={}" that gives "6001".
                    String resultStatus = strRet.substring(
                            resultInfo.indexOf("resultStatus={") + 14,
                            resultInfo.indexOf("};memo="));
                    // 8000 has an empty branch and falls through to the success path, as does any
                    // status not listed. 6001, 4000 and 4001 each show their own message and
                    // return without setting a result.
                    if (resultStatus.equals("8000")) {
                    } else if (resultStatus.equals("6001")) {
                        ViewUtils.showToast("您已取消支付宝支付");
                        return;
                    } else if (resultStatus.equals("4000")) {
                        ViewUtils.showToast("支付宝服务器繁忙，请稍候再试,或者选择其他支付方式");
                        return;
                    } else if (resultStatus.equals("4001")) {
                        ViewUtils.showToast("支付宝订单被撤销");
                        return;
                    }
                    ViewUtils.showToast("支付成功");
                    setResult(RESULT_OK);
                    finish();
                    break;
                case 2:
                    String resultinfo = (String) msg.obj;
                    // The if has no braces, so only the toast depends on "00". Any non-null result
                    // sets RESULT_OK and finishes, and only null shows the failure message.
                    if (resultinfo != null) {
                        if (resultinfo.equals("00"))
                            ViewUtils.showToast("支付成功");
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ViewUtils.showToast("支付失败");
                    }
                    break;
                default:
                    break;
            }
        }

        ;

    };
}
