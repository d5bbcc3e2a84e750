package com.cp.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.cp.app.base.BaseActivityRequestTest;
import com.cp.app.cache.CoordinateInfoDao;
import com.cp.app.person.LoginActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The splash screen: the start config's domain becomes the base URL, the guide follows after two
 * seconds on the first launch, also when the start request fails, and its last page leads to the
 * login screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppTestBase.TestApp.class)
public class AppStartTest {

	private HttpServer server;

	@After
	public void tearDown() {
		if (server != null) {
			server.stop(0);
		}
	}

	private String startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		final String own = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		server.createContext("/v1001/person/adve/initapp", exchange -> {
			exchange.getRequestBody().readAllBytes();
			byte[] out = ("{\"ret\":\"1\",\"msg\":\"\",\"coordinate_info\":[{\"id\":1,\"domain\":\"" + own
					+ "\"}],\"splash_info\":{\"endtime\":\"1\",\"photo_url\":\"\"}}").getBytes("UTF-8");
			exchange.sendResponseHeaders(200, out.length);
			OutputStream os = exchange.getResponseBody();
			os.write(out);
			os.close();
		});
		server.start();
		return own;
	}

	/** Runs the main looper about as fast as real time until the guide shows (at most 15 s). */
	private static void waitForGuide(AppStart activity) throws InterruptedException {
		View guide = activity.findViewById(R.id.guide_view);
		long end = System.currentTimeMillis() + 15000;
		while (guide.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	@Test
	public void startConfigSetsTheDomainAndTheGuideLeadsToLogin() throws Exception {
		String own = startServer();
		AppConfig.BASE_URL = own;
		AppStart activity = Robolectric.buildActivity(AppStart.class).setup().get();
		waitForGuide(activity);

		assertEquals(View.VISIBLE, activity.findViewById(R.id.guide_view).getVisibility());
		assertEquals(own, AppConfig.BASE_URL);
		assertTrue(CoordinateInfoDao.getInstance().hasCoordinateDomain(own));

		activity.viewPager.setCurrentItem(3);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		activity.guideViews.get(3).findViewById(R.id.iv_item).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void failedStartRequestStillShowsTheGuide() throws Exception {
		ServerSocket socket = new ServerSocket(0);
		AppConfig.BASE_URL = "http://127.0.0.1:" + socket.getLocalPort() + "/";
		socket.close();
		AppStart activity = Robolectric.buildActivity(AppStart.class).setup().get();
		waitForGuide(activity);

		assertEquals(View.VISIBLE, activity.findViewById(R.id.guide_view).getVisibility());
	}
}
