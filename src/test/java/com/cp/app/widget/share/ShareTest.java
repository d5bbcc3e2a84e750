/*
 * Signs in through the stub server, opens MainActivity, and taps each target in the share dialog
 * one at a time. QQ and moments report their failure as a toast. Weibo opens ShareToWeiboActivity,
 * whose send fails with a toast.
 */
package com.cp.app.widget.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.cp.app.AppTestBase;
import com.cp.app.R;
import com.cp.app.main.MainActivity;
import com.cp.app.util.AppPrefs;
import com.cp.app.widget.activity.ShareToWeiboActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.TestSession;

/** The menu's share row opens the share dialog; each target's service refuses, and the app says so. */
public class ShareTest extends AppTestBase {

	/**
	 * This is set in the test before share is called; share fails if it is still null.
	 */
	private MainActivity main;

	/** Opens the share dialog from the sliding menu and taps target in it. */
	private void share(int target) {
		main.findViewById(R.id.text_share).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(target).performClick();
		// Tapping a target dismisses the dialog.
		assertFalse(dialog.isShowing());
		// Idling runs any posted work, such as the toast, before it is checked.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void eachTargetReportsTheRefusal() {
		Application app = RuntimeEnvironment.getApplication();
		String[] session = TestSession.signIn(server.getStore(), "13800000002");
		// The server key and user id must be in AppPrefs before MainActivity is built.
		AppPrefs.setServerKey(app, session[0]);
		AppPrefs.setUserId(app, session[1]);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();

		share(R.id.share_qq);
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
		share(R.id.share_wechat_moments);
		assertEquals("您的手机还未安装微信客户端，无法使用微信分享", ShadowToast.getTextOfLatestToast());

		share(R.id.share_weibo);
		// The Weibo target shows no toast. It starts an activity, which is built here from the
		// captured intent.
		Intent next = shadowOf(main).getNextStartedActivity();
		ShareToWeiboActivity weibo = Robolectric.buildActivity(ShareToWeiboActivity.class, next).setup().get();
		assertEquals(app.getString(R.string.share_content),
				((android.widget.TextView) weibo.findViewById(R.id.weibo_content)).getText().toString());
		weibo.findViewById(R.id.btn_send).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
		// After the failed send the screen stays open.
		assertFalse(weibo.isFinishing());
	}
}
