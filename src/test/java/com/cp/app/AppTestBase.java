package com.cp.app;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synelix.sdk.ECClientService;

import stubserver.StubServer;

/**
 * Test support: one server replacement per test class, pointed at by the setting cp.server before
 * the app starts, and a wait that runs the main looper while replies come in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppTestBase.TestApp.class)
public abstract class AppTestBase {

	/** The manifest's AppContext; its onTerminate ends the process, and Robolectric calls it after each test. */
	public static class TestApp extends AppContext {
		@Override
		public void onTerminate() {
		}
	}

	protected static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.start(0);
		System.setProperty("cp.server", server.getBaseUrl());
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
		System.clearProperty("cp.server");
	}

	/** The DAO singletons keep the database of the app they were first built in, and the IM link its state: each test starts a new app. */
	@Before
	public void resetSingletons() throws Exception {
		AppContext.runningCount = 0;
		for (String name : new String[] { "AddressInfoCache", "ChatColorCache", "CoordinateInfoDao",
				"ExtraChargeCache", "ListenToOrderCache", "LocationCache", "MessageCache", "MessageListCache",
				"MyFriendsDao", "NotifyMessageDao", "OrderDao", "PhoneHistoryCache", "PhoneListCache",
				"PublishTripRouteCache", "RemindOrderDao", "RequestPhotoCache", "ThirdAccountCache", "UserInfoDao" }) {
			Class<?> c = Class.forName("com.cp.app.cache." + name);
			for (Field f : c.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
	}

	/** The system's part in binding the IM service, which Robolectric does not create on bindService. */
	@Before
	public void bindImService() {
		Application app = RuntimeEnvironment.getApplication();
		ECClientService service = Robolectric.setupService(ECClientService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ECClientService.class),
				service.onBind(null));
	}

	/** Taps the view under root whose text is text. */
	protected static boolean tap(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root.performClick();
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			if (tap(((ViewGroup) root).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	/** Runs the main looper until the condition holds, for thirty seconds at most. */
	protected static boolean waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return false;
	}
}
