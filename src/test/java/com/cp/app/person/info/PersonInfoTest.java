/*
 * Drives PersonInfoActivity for another user against the test server. Its one bottom_action button
 * changes role with the visible tab: on the first tab it opens a chat, on tab_follow it toggles
 * following, and on tab_fans it toggles being a fan. icon reads which drawable the button shows,
 * which tells the state. A second visit and the signed-in user's own page confirm the server kept
 * the follow and the friend. The second test makes the two users friends in the store, behind the
 * open page, before add friend is tapped.
 */
package com.cp.app.person.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cp.app.R;
import com.cp.app.person.PersonTestBase;
import com.cp.app.thr3.im.chat.CallOutActivity;
import com.cp.app.thr3.im.chat.ChattingActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.PersonStore;

/** Another user's page: profile, follow and unfollow, fan, the lists, add friend, chat and call. */
public class PersonInfoTest extends PersonTestBase {

	/**
	 * With a null aid no extra is put; the test opens the page that way to see the signed-in
	 * user's own lists.
	 */
	private static PersonInfoActivity open(String aid) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonInfoActivity.class);
		if (aid != null) {
			intent.putExtra("aid", aid);
		}
		return Robolectric.buildActivity(PersonInfoActivity.class, intent).setup().get();
	}

	private static int icon(PersonInfoActivity page) {
		ImageView action = page.findViewById(R.id.bottom_action);
		// getCreatedFromResId gives the resource the drawable was loaded from, so states are
		// compared as resource ids.
		return shadowOf(action.getDrawable()).getCreatedFromResId();
	}

	@After
	public void signOut() {
		// startIm is called during the first test, and ECDevice is reached through static calls,
		// so it is torn down after each test.
		com.synelix.sdk.ECDevice.unInitial();
	}

	@Test
	public void followFanFriendChatAndCallFromAnotherUsersPage() {
		String me = signIn("13900000001", "阿明");
		String bob = otherUser("13900000002", "小波");
		PersonInfoActivity page = open(bob);
		assertTrue(waitFor(() -> "小波".equals(((TextView) page.findViewById(R.id.nickname_view)).getText().toString())));

		// chat on the first page
		page.findViewById(R.id.bottom_action).performClick();
		Intent chat = shadowOf(page).getNextStartedActivity();
		assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
		// The chat and call intents carry the peer's IM account: v followed by the peer's mobile.
		assertEquals("v13900000002", chat.getStringExtra("voipAccount"));
		startIm();
		page.findViewById(R.id.id_share).performClick();
		Intent call = shadowOf(page).getNextStartedActivity();
		assertEquals("v13900000002", call.getStringExtra("voip"));
		// Building the call screen from the intent checks it can start with these extras.
		Robolectric.buildActivity(CallOutActivity.class, call).setup();

		// add friend
		page.findViewById(R.id.id_add_friend).performClick();
		assertTrue(waitFor(() -> page.findViewById(R.id.id_has_add_friend).getVisibility() == View.VISIBLE));
		assertEquals(page.getString(R.string.add_friend_success), ShadowToast.getTextOfLatestToast());

		// follow on the second page
		pause();
		page.findViewById(R.id.tab_follow).performClick();
		pause();
		assertEquals(R.drawable.not_follow_icon, icon(page));
		page.findViewById(R.id.bottom_action).performClick();
		// A tap while not following turns the icon to the followed one once the server has
		// answered.
		assertTrue(waitFor(() -> icon(page) == R.drawable.already_follow_icon));
		// be a fan on the third
		pause();
		page.findViewById(R.id.tab_fans).performClick();
		pause();
		page.findViewById(R.id.bottom_action).performClick();
		assertTrue(waitFor(() -> icon(page) == R.drawable.have_fan_icon));
		ListView fans = page.findViewById(R.id.fans_list);
		assertTrue(waitFor(() -> shows(fans, "阿明")));
		fans.performItemClick(null, 1, 1); // the row under the pull-down header opens that fan's page
		// The fan row that opens belongs to the signed-in user, whose aid signIn returned.
		assertEquals(me, shadowOf(page).getNextStartedActivity().getStringExtra("aid"));

		// the server kept both: a new visit shows them, and my own page lists whom I follow
		pause();
		PersonInfoActivity again = open(bob);
		assertTrue(waitFor(() -> "小波".equals(((TextView) again.findViewById(R.id.nickname_view)).getText().toString())));
		again.findViewById(R.id.tab_follow).performClick();
		pause();
		assertEquals(R.drawable.already_follow_icon, icon(again));
		// The friend added earlier is still marked after a fresh page load.
		assertEquals(View.VISIBLE, again.findViewById(R.id.id_has_add_friend).getVisibility());
		PersonInfoActivity mine = open(null);
		mine.findViewById(R.id.tab_follow).performClick();
		ListView follows = mine.findViewById(R.id.follow_list);
		assertTrue(waitFor(() -> shows(follows, "小波")));
		follows.performItemClick(null, 1, 1);
		assertEquals(bob, shadowOf(mine).getNextStartedActivity().getStringExtra("aid"));

		// unfollow, and stop being a fan: the fan list no longer shows me
		pause();
		again.findViewById(R.id.bottom_action).performClick();
		assertTrue(waitFor(() -> icon(again) == R.drawable.not_follow_icon));
		pause();
		again.findViewById(R.id.tab_fans).performClick();
		ListView againFans = again.findViewById(R.id.fans_list);
		assertTrue(waitFor(() -> shows(againFans, "阿明")));
		pause();
		again.findViewById(R.id.bottom_action).performClick();
		assertTrue(waitFor(() -> icon(again) == R.drawable.not_fan_icon));
		pause();
		// After the second tap on the fans tab, the list that showed the signed-in user no longer
		// does.
		assertFalse(shows(againFans, "阿明"));
	}

	@Test
	public void addingSomeoneWhoBecameAFriendMeanwhileSaysSo() {
		signIn("13900000003", "阿明");
		String carl = otherUser("13900000004", "小卡");
		PersonInfoActivity page = open(carl);
		assertTrue(waitFor(() -> page.findViewById(R.id.id_add_friend).getVisibility() == View.VISIBLE));
		// The friendship is made in the store only, so the open page still offers add friend.
		PersonStore.befriend(server.getStore(), "13900000004", "13900000003");
		page.findViewById(R.id.id_add_friend).performClick();
		assertTrue(waitFor(() -> "你们已经是好友了".equals(ShadowToast.getTextOfLatestToast())));
	}
}
