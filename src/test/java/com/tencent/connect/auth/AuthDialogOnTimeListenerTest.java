/*
 * Tests how AuthDialog$OnTimeListener passes a reply on to an IUiListener. The listener adds each
 * callback it receives to a list as text, so each assertion checks both the order and the count of
 * calls.
 */
package com.tencent.connect.auth;

import static org.junit.Assert.assertEquals;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AuthDialogOnTimeListenerTest {
	private final List<String> got = new ArrayList<>();
	/**
	 * The complete callback records the reply's "ret" value, and the error callback records its
	 * error code.
	 */
	private final IUiListener listener = new IUiListener() {
		public void onComplete(Object response) {
			got.add("complete " + ((JSONObject) response).optInt("ret"));
		}

		public void onError(UiError e) {
			got.add("error " + e.errorCode);
		}

		public void onCancel() {
			got.add("cancel");
		}
	};

	/** A reply reaches the listener once; later callbacks are not passed on. */
	@Test
	public void replyReachesListenerOnce() {
		AuthDialog$OnTimeListener l = new AuthDialog$OnTimeListener(new AuthDialog(), "auth", "https://x/", null, listener);
		l.handleResponse("{\"ret\":0}");
		// This cancel comes after a reply has been delivered, so it must not show up in the list.
		l.onCancel();
		assertEquals(List.of("complete 0"), got);
	}

	/** A body that is not JSON is an error -4. */
	@Test
	public void unreadableReplyIsAnError() {
		new AuthDialog$OnTimeListener(new AuthDialog(), "auth", "https://x/", null, listener).handleResponse("<html>");
		assertEquals(List.of("error -4"), got);
	}
}
