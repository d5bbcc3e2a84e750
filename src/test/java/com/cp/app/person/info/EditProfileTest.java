/*
 * Edits the signed-in user's profile on PersonInfoAddActivity and checks where each field lands. A
 * seven-digit mobile is refused with a toast while the screen stays open, and a valid save
 * finishes it with RESULT_OK. Wheel fields go through pickOnWheel, and the city through a
 * CityViewActivity result handed in directly. The saved values are then read both from the server
 * store's account info and from the UserInfoDao record on the device.
 */
package com.cp.app.person.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cp.app.AppConfig;
import com.cp.app.R;
import com.cp.app.cache.UserInfoDao;
import com.cp.app.dto.person.UserInfoDtoForNewDone;
import com.cp.app.person.PersonTestBase;
import com.cp.app.widget.view.PopDialog;
import com.cp.app.widget.activity.CityViewActivity;
import com.cp.app.widget.view.abwheel.AbWheelView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The profile editor: a bad phone number is refused; the edits are saved on the server and on the device. */
public class EditProfileTest extends PersonTestBase {

	/** Opens the wheel behind clause, turns it to item and confirms. */
	static void pickOnWheel(Activity screen, int clause, int item) {
		// The click shows a PopDialog fragment. Idling the main looper lets that fragment
		// transaction run, so findFragmentByTag finds it under the tag dialog.
		screen.findViewById(clause).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View wheel = ((PopDialog) screen.getFragmentManager().findFragmentByTag("dialog")).getContentView();
		((AbWheelView) wheel.findViewById(R.id.wheelview)).setCurrentItem(item);
		// dateChoose is the confirm button on the wheel dialogs, the birthday dialog included.
		wheel.findViewById(R.id.dateChoose).performClick();
	}

	@Test
	public void badPhoneIsRefusedThenTheProfileIsSaved() {
		signIn("13900000011", "阿明");
		PersonInfoAddActivity edit = Robolectric.buildActivity(PersonInfoAddActivity.class).setup().get();
		EditText nickname = edit.findViewById(R.id.id_guest_username);
		EditText mobile = edit.findViewById(R.id.id_guest_phonenum);
		assertEquals("阿明", nickname.getText().toString());
		assertEquals("13900000011", mobile.getText().toString());

		nickname.setText("明明");
		// Seven digits, too short to pass the check.
		mobile.setText("1390000");
		edit.findViewById(R.id.add_btn).performClick();
		assertEquals(edit.getString(R.string.set_mobile_invalid), ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());

		mobile.setText("13900000012");
		edit.findViewById(R.id.id_female).performClick();
		pickOnWheel(edit, R.id.id_constellation_clause, 3);
		pickOnWheel(edit, R.id.id_emotion_clause, 1);
		pickOnWheel(edit, R.id.id_occupation_clause, 2);
		String[] constellations = edit.getResources().getStringArray(R.array.constellation);
		assertEquals(constellations[3], ((TextView) edit.findViewById(R.id.id_selected_constellation)).getText().toString());
		edit.findViewById(R.id.id_birthday_clause).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View dates = ((PopDialog) edit.getFragmentManager().findFragmentByTag("dialog")).getContentView();
		// The date wheels are confirmed as they open, so the birthday is whatever the dialog
		// starts on; only its four-digit year start is checked.
		dates.findViewById(R.id.dateChoose).performClick();
		String birthday = ((TextView) edit.findViewById(R.id.id_selected_birthday)).getText().toString();
		assertTrue(birthday, birthday.matches("\\d{4}.*"));
		edit.findViewById(R.id.id_city_clause).performClick();
		Intent city = shadowOf(edit).getNextStartedActivityForResult().intent;
		assertEquals(CityViewActivity.class.getName(), city.getComponent().getClassName());
		// The city screen is not run; its result goes straight to the editor, with the city under
		// SEARCH_CITY_KEY.
		shadowOf(edit).receiveResult(city, Activity.RESULT_OK, new Intent().putExtra(AppConfig.SEARCH_CITY_KEY, "杭州市"));
		((EditText) edit.findViewById(R.id.id_guest_signature)).setText("早出晚归");

		edit.findViewById(R.id.add_btn).performClick();
		assertTrue(waitFor(edit::isFinishing));
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		JsonObject stored = server.getStore().account("13900000011").info;
		assertEquals("明明", stored.get("nickname").getAsString());
		assertEquals("13900000012", stored.get("mobile").getAsString());
		// Tapping the female option is stored as sex 2.
		assertEquals("2", stored.get("sex").getAsString());
		assertEquals("杭州市", stored.get("cityname").getAsString());
		assertEquals(3, stored.get("constellation").getAsInt());
		assertEquals(birthday, stored.get("birthday").getAsString());
		UserInfoDtoForNewDone me = UserInfoDao.getInstance().getUserInfo();
		assertNotNull(me);
		assertEquals("明明", me.getNickname());
		assertEquals(1, me.getEmotion());
		assertEquals(2, me.getOccupation());
		assertEquals("早出晚归", me.getSign());
		// The age group is built from the third character of the year: a birthday of 1995-...
		// gives 9, and so 90后.
		assertEquals(birthday.charAt(2) + "0后", me.getAge());
	}
}
