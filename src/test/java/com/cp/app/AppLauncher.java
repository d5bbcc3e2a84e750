package com.cp.app;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The start, with Robolectric as the host: the server replacement comes up (AppTestBase), the
 * manifest's launcher activity AppStart starts through the manifest's Application, and each screen
 * the app opens by itself is started in turn and printed (class and visible texts).
 * Run by the README's start command; not part of the test run.
 */
public class AppLauncher extends AppTestBase {

	@Test
	public void launch() throws Exception {
		System.out.println("server " + server.getBaseUrl());
		Activity screen = Robolectric.buildActivity(AppStart.class).setup().get();
		for (int i = 0; i < 10; i++) {
			Intent next = null;
			for (int t = 0; t < 60 && next == null; t++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			}
			print(screen);
			if (next == null || next.getComponent() == null) {
				break;
			}
			Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			screen = Robolectric.buildActivity(type, next).setup().get();
		}
	}

	private static void print(Activity screen) {
		StringBuilder texts = new StringBuilder();
		collect(screen.getWindow().getDecorView(), texts);
		System.out.println("screen " + screen.getClass().getName() + ":" + texts);
	}

	private static void collect(View view, StringBuilder texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
