package com.cp.app.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cp.app.AppContext;
import com.cp.app.AppTestBase;
import com.cp.app.R;
import com.cp.app.cache.UserInfoDao;
import com.cp.app.dto.ThirdAccountDto;
import com.cp.app.dto.person.UserInfoDtoForNewDone;
import com.cp.app.thr3.im.chat.ChattingHelper;
import com.cp.app.thr3.im.chat.SubAccountRegistrar;
import com.cp.app.util.AppPrefs;
import com.cp.app.widget.view.PopDialog;
import com.cp.app.widget.view.abwheel.AbWheelView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.TestSession;

/** Test support for the person screens: a signed-in user, a person's steps between screens and pauses between taps. */
public abstract class PersonTestBase extends AppTestBase {

	/** What a sign-in leaves on the device (SignInTest covers the sign-in screens): key, user id, user info; returns the aid. */
	protected static String signIn(String mobile, String nickname) {
		Application app = RuntimeEnvironment.getApplication();
		String[] session = TestSession.signIn(server.getStore(), mobile);
		server.getStore().account(mobile).info.addProperty("nickname", nickname);
		AppPrefs.setServerKey(app, session[0]);
		AppPrefs.setUserId(app, session[1]);
		UserInfoDtoForNewDone me = new UserInfoDtoForNewDone();
		me.setAid(session[1]);
		me.setNickname(nickname);
		me.setSex("1");
		me.setPhotopath("");
		me.setMobile(mobile);
		UserInfoDao.getInstance().saveUserInfo(me);
		return session[1];
	}

	/** Another registered user; returns the aid. */
	protected static String otherUser(String mobile, String nickname) {
		String aid = TestSession.signIn(server.getStore(), mobile)[1];
		server.getStore().account(mobile).info.addProperty("nickname", nickname);
		server.getStore().account(mobile).info.addProperty("voipaccount", "v" + mobile);
		return aid;
	}

	/** The IM start MainActivity makes after a sign-in (the chat area's), so calls can be placed. */
	protected static void startIm() {
		ThirdAccountDto[] dto = new ThirdAccountDto[1];
		SubAccountRegistrar.callback = registered -> dto[0] = registered;
		SubAccountRegistrar.register(RuntimeEnvironment.getApplication());
		waitFor(() -> dto[0] != null);
		AppContext.runningCount = 0;
		ChattingHelper.initialize(RuntimeEnvironment.getApplication(), dto[0]);
		waitFor(() -> AppContext.runningCount == 1);
	}

	/** Taps button and answers the photo picker it opens with a small picture, as the system returns it. */
	protected static void pickPhoto(ActivityController<? extends Activity> controller, int button) throws Exception {
		Activity screen = controller.get();
		screen.findViewById(button).performClick();
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		File picture = File.createTempFile("pick", ".png");
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", picture);
		controller.pause();
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		controller.resume();
	}

	/** Starts the screen whose Intent the last tap started. */
	protected static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> cls) {
		Intent next = shadowOf(from).peekNextStartedActivityForResult().intent;
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup();
	}

	/** Hands a finished screen's result back to the screen that started it. */
	protected static void answer(Activity from, Activity screen) {
		assertTrue(screen.isFinishing());
		shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivityForResult().intent,
				shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	/** Opens the wheel picker behind row, turns it to item and confirms. */
	protected static void wheel(Activity screen, int row, int item) {
		screen.findViewById(row).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View v = ((PopDialog) screen.getFragmentManager().findFragmentByTag("dialog")).getContentView();
		((AbWheelView) v.findViewById(R.id.abwheelview)).setCurrentItem(item);
		v.findViewById(R.id.btn_confirm).performClick();
	}

	/** A person's pause: replies in flight arrive, and more than the second in which the screens ignore a repeated tap passes. */
	protected static void pause() {
		long end = System.currentTimeMillis() + 600;
		waitFor(() -> System.currentTimeMillis() > end);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
	}

	/** Whether a shown view under root has exactly this text. */
	protected static boolean shows(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return true;
		}
		if (root instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				if (shows(g.getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
