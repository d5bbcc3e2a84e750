/*
 * Runs the likes tab of MyPreferenceActivity: a save with nothing chosen is refused with the
 * save_like_error toast, two choices made on wheel pickers are saved to the stub server as rows
 * with a type and content, and after the local SaveLikeInfo rows are deleted a fresh screen shows
 * the chosen likes from the server and leaves the unchosen chat row empty.
 */
package com.cp.app.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cp.app.AppContext;
import com.cp.app.R;
import com.cp.app.dto.person.RequestPersonInfoParamsDto.SaveLikeInfo;
import com.cp.app.widget.view.PopDialog;
import com.cp.app.widget.view.abwheel.AbWheelView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.PersonStore;

/** Likes: nothing chosen is refused; choices made on the wheels are saved, and a new install loads them from the server. */
public class LikesTest extends PersonTestBase {

	/**
	 * Works like PersonTestBase.wheel, but this picker's wheel is myabwheel and its confirm button
	 * is button; idle lets the "dialog" fragment be found.
	 */
	private static void choose(MyPreferenceActivity prefs, int row, int item) {
		prefs.findViewById(row).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View v = ((PopDialog) prefs.getFragmentManager().findFragmentByTag("dialog")).getContentView();
		((AbWheelView) v.findViewById(R.id.myabwheel)).setCurrentItem(item);
		v.findViewById(R.id.button).performClick();
	}

	@Test
	public void likesAreChosenSavedAndLoadedAgain() throws Exception {
		signIn("13900000061", "阿明");
		MyPreferenceActivity prefs = Robolectric.buildActivity(MyPreferenceActivity.class).setup().get();
		prefs.findViewById(R.id.tab_btn_2).performClick();
		// Lets the tab's replies arrive before the first save tap.
		pause();
		prefs.findViewById(R.id.right_button).performClick();
		assertEquals(prefs.getString(R.string.save_like_error), ShadowToast.getTextOfLatestToast());

		// Item 1 gives "摇滚" on the music wheel and "不中途停留" on the stay wheel.
		choose(prefs, R.id.music_linear, 1);
		choose(prefs, R.id.stay_linear, 1);
		assertEquals("摇滚", ((TextView) prefs.findViewById(R.id.music_view)).getText().toString());
		// Keeps the second save tap out of the repeated-tap window after the first.
		pause();
		prefs.findViewById(R.id.right_button).performClick();
		assertTrue(waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast())));
		List<JsonObject> saved = PersonStore.rows(server.getStore(), "13900000061", "likes");
		assertEquals(2, saved.size());
		// The music row comes first with liketype "1".
		assertEquals("1", saved.get(0).get("liketype").getAsString());
		assertEquals("摇滚", saved.get(0).get("likecontent").getAsString());
		assertEquals("不中途停留", saved.get(1).get("likecontent").getAsString());

		// a new install has no local likes: they come from the server
		AppContext.db.deleteAll(SaveLikeInfo.class);
		pause();
		MyPreferenceActivity again = Robolectric.buildActivity(MyPreferenceActivity.class).setup().get();
		again.findViewById(R.id.tab_btn_2).performClick();
		assertTrue(waitFor(() -> "摇滚".equals(((TextView) again.findViewById(R.id.music_view)).getText().toString())));
		assertEquals("不中途停留", ((TextView) again.findViewById(R.id.stay_view)).getText().toString());
		assertEquals("", ((TextView) again.findViewById(R.id.chat_view)).getText().toString());
	}
}
