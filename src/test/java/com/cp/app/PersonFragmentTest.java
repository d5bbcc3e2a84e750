/*
 * Checks the person page of the main activity. The first test uses a user cached on the device,
 * with an avatar file written where the page loads it. The second test stores only a key and user
 * id, so the page has to fetch the profile from the stub server. Both reach the page through
 * personPage, which starts the main activity and taps the radio button for the person tab. The
 * first test also taps each row and reads the intent of the screen it starts.
 */
package com.cp.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cp.app.cache.UserInfoDao;
import com.cp.app.dto.person.UserInfoDtoForNewDone;
import com.cp.app.main.MainActivity;
import com.cp.app.person.MyPreferenceActivity;
import com.cp.app.person.info.MyWalletActivity;
import com.cp.app.person.info.PersonInfoActivity;
import com.cp.app.person.info.PersonInfoAddActivity;
import com.cp.app.thr3.im.chat.MessageListActivity;
import com.cp.app.util.AppPrefs;
import com.cp.app.widget.activity.WebBrowserActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubserver.TestSession;

/** The person page: the user's name, sign, avatar and driver state, and the screens its rows open. */
public class PersonFragmentTest extends AppTestBase {

	/**
	 * Starting main waits two seconds for the version check; the click plus idle then lets the
	 * fragment transaction run.
	 */
	private static MainActivity personPage() {
		MainActivity main = MainActivityTest.startMain();
		main.findViewById(R.id.carpoolRadio).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	private static String text(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	/**
	 * Each call takes the intent from the queue, so the next row's call sees only what its own
	 * click started.
	 */
	private static Intent open(MainActivity main, int row) {
		main.findViewById(row).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void showsTheStoredUserAndEachRowOpensItsScreen() throws Exception {
		// This class has no sign-in @Before, so the test signs in itself before changing the
		// stored user.
		MainActivityTest.signIn("13400000001");
		UserInfoDtoForNewDone me = UserInfoDao.getInstance().getUserInfo();
		// The "0" state is what makes the page show the review-pending hint asserted below.
		me.setState_valid("0");
		UserInfoDao.getInstance().saveUserInfo(me);
		Application app = RuntimeEnvironment.getApplication();
		// The avatar file name is built from the external cache dir, the stored user id and
		// ".jpg", the path the page reads.
		File icon = new File(app.getExternalCacheDir() + "/user_icon" + AppPrefs.getUserId(app) + ".jpg");
		try (FileOutputStream out = new FileOutputStream(icon)) {
			// A 40×40 JPEG at quality 90 is enough for the page to decode it into a
			// BitmapDrawable.
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}

		MainActivity main = personPage();
		assertEquals("小王", text(main, R.id.my_name_text));
		assertEquals("早出晚归", text(main, R.id.my_sign_text));
		// A BitmapDrawable in the view shows that the file written above was loaded.
		assertTrue(((ImageView) main.findViewById(R.id.my_avatar_image)).getDrawable() instanceof BitmapDrawable);
		assertEquals("车主注册", text(main, R.id.drive_status_title_text));
		assertEquals("信息审核中", text(main, R.id.car_status_hint_text));
		assertEquals(View.VISIBLE, main.findViewById(R.id.car_status_hint_text).getVisibility());

		assertEquals(MyWalletActivity.class.getName(), open(main, R.id.my_wallet_layout).getComponent().getClassName());
		assertEquals(MyPreferenceActivity.class.getName(), open(main, R.id.my_preference_layout).getComponent().getClassName());
		assertEquals(MessageListActivity.class.getName(), open(main, R.id.my_message_layout).getComponent().getClassName());
		Intent help = open(main, R.id.my_help_layout);
		assertEquals(WebBrowserActivity.class.getName(), help.getComponent().getClassName());
		assertEquals(main.getString(R.string.text_help), help.getCharSequenceExtra("title").toString());
		assertEquals(WebBrowserActivity.class.getName(), open(main, R.id.my_about_layout).getComponent().getClassName());
		assertEquals(PersonInfoActivity.class.getName(), open(main, R.id.my_avatar_image).getComponent().getClassName());
		assertEquals(PersonInfoActivity.class.getName(), open(main, R.id.my_setting_image).getComponent().getClassName());
		// The owner register row opens the info add screen, and its "jump" extra "1" is checked
		// below.
		Intent register = open(main, R.id.my_owner_register_layout);
		assertEquals(PersonInfoAddActivity.class.getName(), register.getComponent().getClassName());
		assertEquals("1", register.getStringExtra("jump"));
	}

	@Test
	public void withoutAStoredUserTheProfileComesFromTheServer() {
		Application app = RuntimeEnvironment.getApplication();
		// No user is saved in UserInfoDao here, so the person page has nothing cached and must ask
		// the server.
		String[] session = TestSession.signIn(server.getStore(), "13400000002");
		server.getStore().account("13400000002").info.addProperty("nickname", "老李");
		server.getStore().account("13400000002").info.addProperty("sign", "顺路捎人");
		// A failed review with a reason; the title still reads as owner registration, as the last
		// assert checks.
		server.getStore().review(session[1], false, "照片不清楚");
		AppPrefs.setServerKey(app, session[0]);
		AppPrefs.setUserId(app, session[1]);

		MainActivity main = personPage();
		// The name arrives only after the server reply, so the test waits for it before asserting.
		waitFor(() -> text(main, R.id.my_name_text).equals("老李"));
		assertEquals("老李", text(main, R.id.my_name_text));
		assertEquals("顺路捎人", text(main, R.id.my_sign_text));
		assertEquals("车主注册", text(main, R.id.drive_status_title_text));
	}
}
