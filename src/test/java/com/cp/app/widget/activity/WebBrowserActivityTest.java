/*
 * WebBrowserActivity chooses its page from the title extra. The test passes a title resource's
 * text and expects the title bar to show it and the WebView to load the matching page under
 * AppConfig.BASE_URL.
 */
package com.cp.app.widget.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.cp.app.AppConfig;
import com.cp.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.cp.app.AppTestBase.TestApp.class)
public class WebBrowserActivityTest {

	private String open(int titleRes) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebBrowserActivity.class);
		// getText returns a CharSequence, so the CharSequence overload of putExtra is used.
		intent.putExtra("title", RuntimeEnvironment.getApplication().getResources().getText(titleRes));
		WebBrowserActivity activity = Robolectric.buildActivity(WebBrowserActivity.class, intent).setup().get();
		assertEquals(activity.getString(titleRes), ((TextView) activity.findViewById(R.id.title)).getText().toString());
		// The shadow records the last URL passed to loadUrl; nothing is fetched.
		return shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
	}

	@Test
	public void eachTitleOpensItsPageOnTheServer() {
		// Each call builds a fresh activity, so the two checks are independent.
		assertEquals(AppConfig.BASE_URL + "web/help.html", open(R.string.text_help));
		assertEquals(AppConfig.BASE_URL + "web/agreement.html", open(R.string.service_agreement));
	}
}
