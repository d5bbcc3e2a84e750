// Stand-in for the WeChat SDK's PayReq: a payment request for the WeChat client.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
}
