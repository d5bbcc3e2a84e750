/*
 * Shows a dialog with five share targets and sends the app's share text to the one picked.
 * showShareDialog inflates the layout, makes this object the click listener of every target and
 * keeps the dialog; onClick closes that dialog, then shares through the QQ SDK, the WeChat SDK or
 * ShareToWeiboActivity. showShareDialog must therefore run before any click reaches onClick.
 */
package com.cp.app.thr3.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.cp.app.AppContext;
import com.cp.app.R;
import com.cp.app.util.DialogHelper;
import com.cp.app.util.ViewUtils;
import com.cp.app.widget.activity.ShareToWeiboActivity;
import com.cp.app.widget.view.AlertDialogBuilder;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

/**
 * 分享: 分享对话框 (QQ好友, QQ空间, 微信好友, 朋友圈, 新浪微博), 以及 QQ / 微博授权返回时交给 SDK 的对象
 */
public class ShareManager implements View.OnClickListener {

	private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

	private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

	/**
	 * Created once when the class loads, with the application context, and shared by every
	 * instance.
	 */
	public static Tencent tencent = Tencent.createInstance(QQ_APP_ID, AppContext.getInstance());

	public static SsoHandler ssoHandler;

	private final Context context;

	private AlertDialogBuilder dialog;

	public ShareManager(Context context) {
		this.context = context;
	}

	public void showShareDialog() {
		View view = LayoutInflater.from(context).inflate(R.layout.share_layout, null);
		for (int id : new int[] { R.id.share_qq, R.id.share_qzone, R.id.share_wechat, R.id.share_wechat_moments,
				R.id.share_weibo }) {
			view.findViewById(id).setOnClickListener(this);
		}
		// Kept so onClick can dismiss it.
		dialog = DialogHelper.createShareDialog(context, view);
	}

	@Override
	public void onClick(View v) {
		// Relies on showShareDialog having set dialog; if it has not, this throws.
		dialog.dismiss();
		String content = context.getString(R.string.share_content);
		switch (v.getId()) {
		case R.id.share_qq:
		case R.id.share_qzone:
			// QQ and Qzone get the same title and summary bundle; only the SDK method differs.
			Bundle params = new Bundle();
			params.putString("title", context.getString(R.string.app_name));
			params.putString("summary", content);
			if (v.getId() == R.id.share_qq) {
				// The cast requires the context given to the constructor to be an Activity.
				tencent.shareToQQ((Activity) context, params, new QQShareListener());
			} else {
				tencent.shareToQzone((Activity) context, params, new QQShareListener());
			}
			break;
		case R.id.share_wechat:
		case R.id.share_wechat_moments:
			// A WeChat API object is created and registered on every click; without the WeChat app
			// only a toast is shown.
			IWXAPI wxApi = WXAPIFactory.createWXAPI(context, WECHAT_APP_ID);
			wxApi.registerApp(WECHAT_APP_ID);
			if (!wxApi.isWXAppInstalled()) {
				ViewUtils.showToast("您的手机还未安装微信客户端，无法使用微信分享");
				break;
			}
			WXMediaMessage message = new WXMediaMessage(new WXTextObject(content));
			message.description = content;
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.message = message;
			// The friends button sends to a chat session, the moments button to the timeline.
			req.scene = v.getId() == R.id.share_wechat ? SendMessageToWX.Req.WXSceneSession
					: SendMessageToWX.Req.WXSceneTimeline;
			// A false return from sendReq shows the failure toast.
			if (!wxApi.sendReq(req)) {
				ViewUtils.showToast("分享失败");
			}
			break;
		case R.id.share_weibo:
			// Weibo sharing is handed to ShareToWeiboActivity with the text in the "content"
			// extra.
			context.startActivity(new Intent(context, ShareToWeiboActivity.class).putExtra("content", content));
			break;
		default:
			break;
		}
	}
}
