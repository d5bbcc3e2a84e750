/*
 * Covers publishing a short trip from SelectAddressActivity, plus static helpers that other
 * passenger tests reuse. signIn leaves a session on the device, place and pick supply the address
 * screen's reply, and find walks a view tree for a text. The tests pick a start and an end, write
 * a departure time into the field the time picker fills, run its completion callback and wait for
 * the price, then tap the bottom bar. A departure two hours ahead is published and stored, while
 * ten minutes ahead is refused with a toast before any dialog.
 */
package com.cp.app.carpool.passenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cp.app.AppConfig;
import com.cp.app.AppTestBase;
import com.cp.app.R;
import com.cp.app.cache.UserInfoDao;
import com.cp.app.dto.LocationDto;
import com.cp.app.dto.person.UserInfoDtoForNewDone;
import com.cp.app.util.AppPrefs;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.TestSession;

/** A signed-in passenger publishes a short trip and is shown how many car owners were told. */
public class PublishOrderTest extends AppTestBase {

	/**
	 * Used only as the context of the intents that open screens.
	 */
	private Application app;

	@Before
	public void signIn() {
		app = RuntimeEnvironment.getApplication();
		// The returned aid is not needed here; the published order is read back as the store's
		// last order.
		signIn("13800000001");
	}

	/** What a sign-in leaves on the device: the server key, the user id and the user's info; returns the aid. */
	static String signIn(String mobile) {
		Application app = RuntimeEnvironment.getApplication();
		// session[0] is the server key and session[1] the aid, stored in that order below.
		String[] session = TestSession.signIn(server.getStore(), mobile);
		AppPrefs.setServerKey(app, session[0]);
		AppPrefs.setUserId(app, session[1]);
		UserInfoDtoForNewDone me = new UserInfoDtoForNewDone();
		me.setAid(session[1]);
		me.setNickname(mobile);
		// The mobile doubles as the nickname in the cached user info.
		UserInfoDao.getInstance().saveUserInfo(me);
		return session[1];
	}

	/** The address screen's answer for a pick, as SearchAddressActivity returns it. */
	static Intent place(String name, String lat, String lng) {
		LocationDto dto = new LocationDto();
		dto.setName(name);
		// The same city string that the publish test strips from the stored location_from.
		dto.setCity("上海市");
		dto.setLatitude(lat);
		dto.setLongitude(lng);
		return new Intent().putExtra(AppConfig.SEARCH_ADDRESS_KEY, dto);
	}

	/** Taps row, then answers the address screen it opened with result. */
	static void pick(Activity screen, int row, Intent result) {
		screen.findViewById(row).performClick();
		// The row must start SearchAddressActivity for a result; that request's own intent is
		// passed back so the result matches its request.
		Intent search = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(SearchAddressActivity.class.getName(), search.getComponent().getClassName());
		shadowOf(screen).receiveResult(search, Activity.RESULT_OK, result);
	}

	/** The view under root whose text is text, or null. */
	static TextView find(View root, String text) {
		// Depth-first, a parent before its children; the first match in child order wins.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		// The loop condition re-checks the type, so for a plain View the walk ends without a loop.
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			TextView found = find(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void publishedTripIsStoredAndTheOwnerCountShown() {
		Intent open = new Intent(app, SelectAddressActivity.class).putExtra("title", "短途拼车")
				.putExtra(AppConfig.APPOINTMENTS_TYPE_KEY, "order_type");
		SelectAddressActivity publish = Robolectric.buildActivity(SelectAddressActivity.class, open).setup().get();
		pick(publish, R.id.start_layout, place("人民广场", "31.238", "121.481"));
		pick(publish, R.id.end_layout, place("徐家汇", "31.201", "121.444"));
		// What the time picker writes, then its completion callback.
		((TextView) publish.findViewById(R.id.departure_time_text))
				.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() + 2 * 3600 * 1000)));
		// The format drops the seconds, and two hours ahead stays well past the 30-minute limit
		// that the second test hits.
		publish.onComplete();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the 50 ms before route planning
		// The screen's priceCalculated flag must turn true once route planning has produced a
		// price.
		assertTrue(waitFor(() -> publish.priceCalculated));
		String price = ((TextView) publish.findViewById(R.id.history_price_text)).getText().toString();
		// The price text starts with a currency sign, which substring(1) drops below to compare
		// with the stored amount.
		assertTrue(price, price.startsWith("￥"));

		publish.findViewById(R.id.bottom_bar).performClick();
		assertTrue(tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认"));
		assertTrue(waitFor(() -> publish.isFinishing()));
		Intent next = shadowOf(publish).getNextStartedActivity();
		assertEquals(SearchCarOwnersActivity.class.getName(), next.getComponent().getClassName());
		// The stub store told no car owners, so the count passed on is "0".
		assertEquals("0", next.getStringExtra("carowner_num"));

		JsonObject order = TestSession.lastOrder(server.getStore());
		// The stored start may carry the city prefix; removing it leaves the picked name.
		assertEquals("人民广场", order.get("location_from").getAsString().replace("上海市", ""));
		// order_type is stored as biztypeid "2", the value the detail tests open orders with.
		assertEquals("2", order.get("biztypeid").getAsString());
		assertEquals(price.substring(1), order.get("amount").getAsString());
	}

	@Test
	public void departureWithinHalfAnHourIsRefused() {
		Intent open = new Intent(app, SelectAddressActivity.class).putExtra("title", "短途拼车")
				.putExtra(AppConfig.APPOINTMENTS_TYPE_KEY, "order_type");
		SelectAddressActivity publish = Robolectric.buildActivity(SelectAddressActivity.class, open).setup().get();
		pick(publish, R.id.start_layout, place("人民广场", "31.238", "121.481"));
		pick(publish, R.id.end_layout, place("徐家汇", "31.201", "121.444"));
		((TextView) publish.findViewById(R.id.departure_time_text))
				.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() + 10 * 60 * 1000)));
		// Ten minutes ahead still gets a price; the 30-minute rule is checked only on the publish
		// tap.
		publish.onComplete();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(waitFor(() -> publish.priceCalculated));

		publish.findViewById(R.id.bottom_bar).performClick();
		assertEquals("出发时间必须距离现在30分钟及以上", ShadowToast.getTextOfLatestToast());
		// The refusal comes before the confirm dialog, so no dialog was shown at all.
		assertEquals(null, ShadowDialog.getLatestDialog());
	}
}
