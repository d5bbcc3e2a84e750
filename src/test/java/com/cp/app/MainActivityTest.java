/*
 * Drives the main activity under Robolectric with a signed-in user. A @Before writes the session
 * to the device, after AppTestBase's own @Before methods have reset the cache singletons. The
 * tests then switch pages through the title and radio views, open and close the sliding menu,
 * press back, and confirm dialogs. They check the visible fragment, the title, whether the
 * activity is finishing and the stored key. The static helpers signIn, startMain, settle and
 * confirmDialog are reused by PersonFragmentTest.
 */
package com.cp.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.TextView;

import com.cp.app.cache.UserInfoDao;
import com.cp.app.carpool.passenger.PassengerRecordFragment;
import com.cp.app.dto.person.UserInfoDtoForNewDone;
import com.cp.app.main.CarOwnerFragment;
import com.cp.app.main.MainActivity;
import com.cp.app.main.PersonFragment;
import com.cp.app.person.LoginActivity;
import com.cp.app.util.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.TestSession;

/** The main screen: its three pages, the sliding menu, the back key, exit and logout. */
public class MainActivityTest extends AppTestBase {

	private Application app;

	/** What a login leaves on the device (SignInTest covers the screens); returns the server key. */
	static String signIn(String mobile) {
		Application app = RuntimeEnvironment.getApplication();
		// session[0] is the server key and session[1] the user id; the server store records the
		// session, so later requests with this key succeed.
		String[] session = TestSession.signIn(server.getStore(), mobile);
		AppPrefs.setServerKey(app, session[0]);
		AppPrefs.setUserId(app, session[1]);
		UserInfoDtoForNewDone me = new UserInfoDtoForNewDone();
		me.setAid(session[1]);
		// These profile values are what PersonFragmentTest expects to see on the person page.
		me.setNickname("小王");
		me.setSign("早出晚归");
		me.setPhotopath("");
		// Saved through UserInfoDao, so screens that read the cached user find it without asking
		// the server.
		UserInfoDao.getInstance().saveUserInfo(me);
		return session[0];
	}

	/** Starts the main screen and waits for its version check to be answered. */
	static MainActivity startMain() {
		return startMain(Robolectric.buildActivity(MainActivity.class));
	}

	static MainActivity startMain(ActivityController<MainActivity> controller) {
		MainActivity main = controller.setup().get();
		// Two seconds of real time give the version check started on launch time to be answered.
		settle(2000);
		return main;
	}

	/** Runs the main looper while replies come in, for ms of real time. */
	static void settle(long ms) {
		long end = System.currentTimeMillis() + ms;
		// The condition turns true only once the real-time deadline passes. Until then waitFor
		// keeps idling the main looper every 20 ms, which works as a pumped sleep.
		waitFor(() -> System.currentTimeMillis() > end);
	}

	/** Confirms the shown dialog with this message. */
	static void confirmDialog(String message) {
		// getShownDialogs keeps dialogs that were shown earlier, so isShowing and the message text
		// pick the current one.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			TextView text = (TextView) dialog.findViewById(R.id.txt_dialog_message);
			if (dialog.isShowing() && text != null && message.equals(text.getText().toString())) {
				dialog.findViewById(R.id.btn_dialog_positive).performClick();
				return;
			}
		}
		// Failing here makes a missing or differently worded dialog stop the test at once, instead
		// of letting a later assert fail.
		throw new AssertionError("no dialog: " + message);
	}

	private static boolean back(MainActivity main) {
		// Only a key-down event is sent, and the result says whether the activity handled it.
		return main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Before
	public void signIn() {
		app = RuntimeEnvironment.getApplication();
		signIn("13600000001");
	}

	@Test
	public void pagesMenuBackKeyAndExit() {
		// The controller is kept so the activity can be driven through pause, stop and destroy at
		// the end.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
		MainActivity main = startMain(controller);
		TextView title = (TextView) main.findViewById(R.id.actionbar_title);
		assertTrue(visible(main, PassengerRecordFragment.class));
		assertEquals(main.getString(R.string.passenger_carpool_page_title), title.getText().toString());

		// Tapping the title switches from the passenger page to the car owner page and changes the
		// title text.
		title.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(visible(main, CarOwnerFragment.class));
		assertFalse(visible(main, PassengerRecordFragment.class));
		assertEquals(main.getString(R.string.car_booking_other_complete), title.getText().toString());

		main.findViewById(R.id.carpoolRadio).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(visible(main, PersonFragment.class));
		assertFalse(visible(main, CarOwnerFragment.class));

		main.findViewById(R.id.actionbar_user_icon).performClick();
		assertTrue(main.slidingMenu.isMenuOpen());
		assertTrue(main.findViewById(R.id.text_logout).isShown());
		// With the menu open, the first back only closes it and the activity does not finish.
		back(main);
		assertFalse(main.slidingMenu.isMenuOpen());
		assertFalse(main.isFinishing());

		// With the menu closed, back shows the exit dialog. Confirming it finishes the activity
		// and clears the server key.
		back(main);
		confirmDialog(main.getString(R.string.text_model));
		assertTrue(main.isFinishing());
		assertEquals("", AppPrefs.getServerKey(RuntimeEnvironment.getApplication()));
		controller.pause().stop().destroy();
	}

	@Test
	public void menuLogoutClearsTheKeyAndOpensLogin() {
		MainActivity main = startMain();
		main.findViewById(R.id.actionbar_user_icon).performClick();
		main.findViewById(R.id.text_logout).performClick();
		confirmDialog("确定要退出登录?");
		final Intent[] next = new Intent[1];
		// Intents other than LoginActivity are taken off the queue and skipped, so the wait ends
		// only on the login screen or after waitFor's limit.
		waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null
				&& next[0].getComponent().getClassName().equals(LoginActivity.class.getName()));
		assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
		assertEquals("", AppPrefs.getServerKey(app));
		assertEquals("", AppPrefs.getUserId(app));
		assertTrue(main.isFinishing());
	}

	private static boolean visible(MainActivity main, Class<?> page) {
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			// isVisible is checked as well because fragments for other pages can be in the manager
			// while hidden.
			if (page.isInstance(f) && f.isVisible()) {
				return true;
			}
		}
		return false;
	}
}
