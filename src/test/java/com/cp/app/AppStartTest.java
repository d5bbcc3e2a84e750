/*
 * Starts the splash activity under Robolectric against the stub server and checks where it leads.
 * One path is a first launch that shows the guide. The others are later launches with a valid key,
 * a stale key, no key or an unreachable server. The splash posts its work to the main looper while
 * replies come back on other threads. So each test pumps the looper in small steps with real
 * sleeps until the expected view or started activity appears. Tests that need a later launch call
 * seenGuide before building the activity.
 */
package com.cp.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.cp.app.cache.CoordinateInfoDao;
import com.cp.app.cache.UserInfoDao;
import com.cp.app.dto.person.UserInfoDtoForNewDone;
import com.cp.app.main.MainActivity;
import com.cp.app.person.LoginActivity;
import com.cp.app.util.AppPrefs;

import java.net.ServerSocket;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.TestSession;

/**
 * The splash screen: the start config's domain becomes the base URL and its splash picture is kept;
 * two seconds later a first launch shows the guide, whose last page leads on; later launches sign
 * in again with the stored key. A failed request never leaves the splash stuck.
 */
public class AppStartTest extends AppTestBase {

	/** Runs the main looper about as fast as real time until done holds (at most 15 s). */
	private static void runUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
		// The deadline is real time: the loop stops either when done holds or after fifteen
		// seconds of wall clock.
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			// Each pass advances the looper clock by 20 ms and then sleeps 10 ms of real time.
			// This lets delayed posts fire and gives network threads time to post their replies.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(10);
		}
	}

	/** A later launch: the guide was seen. */
	private static void seenGuide() {
		// commit writes synchronously, so FIRST is already false when the next activity reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences((String) null, 0).edit().putBoolean("FIRST", false).commit();
	}

	/** The screen the splash opens by itself (null after 15 s). */
	private static String nextScreen(AppStart activity) throws InterruptedException {
		// The lambda cannot assign a local variable, so it stores the intent it finds in this
		// one-slot array.
		final Intent[] next = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so the assignment is the only
		// place it is kept.
		runUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0] == null ? null : next[0].getComponent().getClassName();
	}

	private static void unreachableServer() throws Exception {
		// Port 0 makes the OS choose a free port. Closing the socket right after leaves nothing
		// listening there, so requests to BASE_URL fail to connect.
		ServerSocket socket = new ServerSocket(0);
		AppConfig.BASE_URL = "http://127.0.0.1:" + socket.getLocalPort() + "/";
		socket.close();
	}

	@Test
	public void firstLaunchAppliesTheStartConfigAndTheGuideLeadsToLogin() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AppStart activity = Robolectric.buildActivity(AppStart.class).setup().get();
		View guide = activity.findViewById(R.id.guide_view);
		runUntil(() -> guide.getVisibility() == View.VISIBLE);
		// Half a second more of looper time lets anything posted after the guide appeared run
		// before the asserts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

		assertEquals(View.VISIBLE, guide.getVisibility());
		assertEquals(server.getBaseUrl(), AppConfig.BASE_URL);
		assertTrue(CoordinateInfoDao.getInstance().hasCoordinateDomain(server.getBaseUrl()));
		assertEquals("2030-12-31 23:59:59", AppPrefs.getAppStartTime(app));
		assertTrue(AppPrefs.getAppStartUrl(app).startsWith(server.getBaseUrl()));

		// Four guide pages, so index 3 is the last one.
		assertEquals(4, activity.guideViews.size());
		activity.viewPager.setCurrentItem(3);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// Only the image on the last page starts the next screen, which is read right after the
		// click.
		activity.guideViews.get(3).findViewById(R.id.iv_item).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void failedStartRequestStillShowsTheGuide() throws Exception {
		unreachableServer();
		AppStart activity = Robolectric.buildActivity(AppStart.class).setup().get();
		View guide = activity.findViewById(R.id.guide_view);
		runUntil(() -> guide.getVisibility() == View.VISIBLE);

		assertEquals(View.VISIBLE, guide.getVisibility());
	}

	@Test
	public void laterLaunchWithAStoredKeySignsInAgainAndOpensTheMainScreen() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		seenGuide();
		// session[0] is the server key and session[1] the user id, as the two AppPrefs setters
		// below store them.
		String[] session = TestSession.signIn(server.getStore(), "13700000001");
		// Marks the user as reviewed, which the state_valid "1" check at the end relies on after
		// the re-sign-in.
		server.getStore().review(session[1], true, "");
		AppPrefs.setServerKey(app, session[0]);
		AppPrefs.setUserId(app, session[1]);
		UserInfoDtoForNewDone me = new UserInfoDtoForNewDone();
		me.setAid(session[1]);
		UserInfoDao.getInstance().saveUserInfo(me);

		AppStart activity = Robolectric.buildActivity(AppStart.class).setup().get();
		assertEquals(MainActivity.class.getName(), nextScreen(activity));
		assertEquals("1", UserInfoDao.getInstance().getUserInfo().getState_valid());
	}

	@Test
	public void laterLaunchWithoutAKeyOrWithAStaleKeyOpensLogin() throws Exception {
		seenGuide();
		assertEquals(LoginActivity.class.getName(), nextScreen(Robolectric.buildActivity(AppStart.class).setup().get()));

		// A key the server never issued, so the re-sign-in is refused and the splash falls back to
		// login.
		AppPrefs.setServerKey(RuntimeEnvironment.getApplication(), "stale");
		assertEquals(LoginActivity.class.getName(), nextScreen(Robolectric.buildActivity(AppStart.class).setup().get()));
	}

	@Test
	public void laterLaunchWithTheServerUnreachableOpensLogin() throws Exception {
		seenGuide();
		AppPrefs.setServerKey(RuntimeEnvironment.getApplication(), "somekey");
		// Set after the key, so the splash has a key to try but gets no reply.
		unreachableServer();
		assertEquals(LoginActivity.class.getName(), nextScreen(Robolectric.buildActivity(AppStart.class).setup().get()));
	}
}
