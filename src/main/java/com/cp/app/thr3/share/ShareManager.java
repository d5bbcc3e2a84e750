package com.cp.app.thr3.share;

import android.content.Context;
import android.widget.TextView;

import com.cp.app.AppContext;
import com.cp.app.R;
import com.cp.app.util.DialogHelper;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.Tencent;

/**
 * 分享: 分享对话框, 以及 QQ / 微博授权返回时交给 SDK 的对象
 */
public class ShareManager {

	private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

	public static Tencent tencent = Tencent.createInstance(QQ_APP_ID, AppContext.getInstance());

	public static SsoHandler ssoHandler;

	private final Context context;

	public ShareManager(Context context) {
		this.context = context;
	}

	public void showShareDialog() {
		TextView view = new TextView(context);
		view.setText(R.string.app_name);
		DialogHelper.createShareDialog(context, view);
	}
}
