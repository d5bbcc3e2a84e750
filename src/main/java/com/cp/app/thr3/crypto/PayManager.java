/*
 * Starts Alipay and WeChat payments. Alipay runs on a new thread and its raw result comes back
 * through the caller's Handler; WeChat fills the caller's PayReq and sends it through the given
 * IWXAPI.
 */
package com.cp.app.thr3.crypto;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;

/**
 * 调起支付宝、微信支付。
 */
public class PayManager {

	/** 支付宝结果消息：obj 为原始结果字符串 */
	public static final int MSG_ALIPAY_RESULT = 1;

	/**
	 * 在后台线程调用支付宝，结果以 what=1、obj=结果字符串 发给 handler。
	 */
	public static void payWithAlipay(final Activity activity, String amount, String tradeNo, final Handler handler) {
		// Builds the order as key="value" pairs joined by &, with the trade number and amount
		// inserted as given.
		final String orderInfo = "out_trade_no=\"" + tradeNo + "\"&subject=\"充值\"&body=\"账户充值\"&total_fee=\""
				+ amount + "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
		// PayTask.pay blocks until payment ends, so it runs off the calling thread; every call
		// starts one new thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = new PayTask(activity).pay(orderInfo);
				// obtain sets handler as the target, so the result is handled on that handler's
				// thread, where a PayOutcome can parse it.
				Message msg = Message.obtain(handler, MSG_ALIPAY_RESULT, result);
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 以服务器返回的 prepay_id 发起微信支付。
	 */
	public static void payWithWeChat(IWXAPI api, PayReq req, String prepayId) {
		req.prepayId = prepayId;
		req.packageValue = "Sign=WXPay";
		// The nonce reuses the order-number generator, giving a 15-digit string.
		req.nonceStr = PaymentSigner.generateOutTradeNo();
		// Milliseconds divided by 1000, truncated to whole seconds.
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		api.sendReq(req);
	}
}
