/*
 * Static helpers used across the app: the common request parameters built from saved preferences,
 * password hashing, names for uploads and recordings, downloading an update APK, and small dialog,
 * text and file-type helpers.
 */
package com.cp.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.cp.app.AppContext;
import com.cp.app.download.DownloadNotification;
import com.cp.app.dto.RequestAppInfoDto;
import com.cp.app.widget.view.AlertDialogBuilder;
import com.synelix.sdk.im.ECFileMessageBody;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 应用公共信息：请求公共参数 app_info、密码预处理、版本号与升级下载、上传同步值等。
 */
public class AppInfoProvider {

	/** 当前显示的对话框（升级提示等），点击后先关闭它 */
	public static AlertDialogBuilder dialog;

	/** 升级下载通知的 id */
	private static final int DOWNLOAD_NOTIFY_ID = 4;

	/**
	 * 请求公共参数：登录后的 server_key 和用户 id（服务器凭它们认出用户），以及版本号。
	 */
	public static RequestAppInfoDto getAppInfo() {
		// Uses the application context, so no Activity is needed; before login the key and id are
		// whatever AppPrefs returns.
		Context context = AppContext.getInstance();
		RequestAppInfoDto appInfo = new RequestAppInfoDto();
		appInfo.setServer_key(AppPrefs.getServerKey(context));
		appInfo.setAid(AppPrefs.getUserId(context));
		appInfo.setVersion(String.valueOf(getVersionCode(context)));
		appInfo.setPlatform("android");
		return appInfo;
	}

	/**
	 * 密码在加密发送前的预处理：MD5 的 32 位小写十六进制。
	 */
	public static String hashPassword(String password) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			// Each of the 16 digest bytes is masked with 0xff so negative bytes print as two hex
			// digits: byte -1 gives "ff", byte 10 gives "0a", 32 characters in all.
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Both checked exceptions are rethrown unchecked, so callers need no try block.
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 上传图片时的同步值：用户 id 加当前毫秒，服务器按它存放这次上传的文件 */
	public static String getSyncValue() {
		// For user id 123 the value is "123_" followed by the current milliseconds.
		return AppPrefs.getUserId(AppContext.getInstance()) + "_" + System.currentTimeMillis();
	}

	public static int getVersionCode(Context context) {
		return ViewUtils.getPackageInfo2(context).versionCode;
	}

	/** 下载新版本安装包（通知栏显示进度，完成后打开安装） */
	public static void downloadApk(Context context, String url) {
		// Keeps the text after the last '/': ".../a.apk" gives "a.apk"; a url with no '/' is used
		// whole; a url ending in '/' gives an empty name, replaced below.
		String fileName = url.substring(url.lastIndexOf('/') + 1);
		if (fileName.length() == 0) {
			fileName = "update.apk";
		}
		new DownloadNotification(context, "示例出行", url, fileName, DOWNLOAD_NOTIFY_ID).start();
	}

	public static void download(Activity activity, String url) {
		downloadApk(activity, url);
	}

	/** 对话框里的号码或文字：号码则拨号，其它则分享出去 */
	public static void handleDialogClick(Context context, String message) {
		Intent intent;
		// matches needs the whole string to be digits, '+' or '-', so "400-800" opens the dialer
		// while "call 400" is shared as text.
		if (message.matches("[0-9+\\-]+")) {
			intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + message));
		} else {
			intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, message);
			intent = Intent.createChooser(intent, null);
		}
		// Lets the start succeed when context is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** 弹出框关闭后收起软键盘 */
	public static void onDialogHidden(View contentView) {
		ViewUtils.hideSoftKeyboard(contentView.getContext(), contentView);
	}

	/** 金额文字：prefix + 红色金额 + 单位（strRes）+ suffix */
	public static CharSequence buildAmountText(Context context, String prefix, String amount,
			String suffix, int strRes) {
		return StringUtils.buildHighlightedText(context, prefix, amount,
				context.getString(strRes) + suffix);
	}

	/** 收到的文件消息是否图片（按远程地址的扩展名） */
	public static boolean isImage(ECFileMessageBody body) {
		String url = body.getRemoteUrl();
		if (url == null) {
			return false;
		}
		// Lower-cased first, so ".JPG" and ".jpg" both count; a null url is never an image.
		url = url.toLowerCase();
		return url.endsWith(".jpg") || url.endsWith(".jpeg") || url.endsWith(".png")
				|| url.endsWith(".gif") || url.endsWith(".bmp");
	}

	/** 录音文件名（不含扩展名）：当前毫秒 */
	public static String generateFileName(Context context) {
		// context is not used; two calls in the same millisecond return the same name.
		return String.valueOf(System.currentTimeMillis());
	}
}
