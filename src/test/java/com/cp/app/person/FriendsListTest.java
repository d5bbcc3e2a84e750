package com.cp.app.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cp.app.R;
import com.cp.app.person.info.PersonInfoActivity;
import com.cp.app.widget.view.SideIndexView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.PersonStore;

/** Friends: the list shows each friend's whole name under its letter; the A to Z index jumps; a row opens the friend's page; a friend added later joins the others. */
public class FriendsListTest extends PersonTestBase {

	@Test
	public void friendsAreListedIndexedAndOpened() {
		signIn("13900000051", "阿明");
		String bob = otherUser("13900000052", "Bob");
		otherUser("13900000053", "Carl");
		PersonStore.befriend(server.getStore(), "13900000051", "13900000052");
		PersonStore.befriend(server.getStore(), "13900000051", "13900000053");

		ActivityController<FriendsListActivity> controller = Robolectric.buildActivity(FriendsListActivity.class).setup();
		FriendsListActivity friends = controller.get();
		ListView list = friends.findViewById(R.id.friends_list_view);
		int first = list.getHeaderViewsCount();
		assertTrue(waitFor(() -> list.getAdapter().getCount() >= first + 2));
		View row = list.getAdapter().getView(first, null, list);
		assertEquals("Bob", ((TextView) row.findViewById(R.id.nickname)).getText().toString());
		assertEquals("B", ((TextView) row.findViewById(R.id.catalog)).getText().toString());

		SideIndexView index = friends.findViewById(R.id.side_indexes);
		int c = 3; // "#", "A", "B", "C"
		float y = (c + 0.5f) * index.getHeight() / index.getChildCount();
		index.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
				MotionEvent.ACTION_DOWN, 5, y, 0));
		assertEquals(first + 1, list.getSelectedItemPosition());

		row.findViewById(R.id.layout).performClick();
		Intent page = shadowOf(friends).getNextStartedActivity();
		assertEquals(PersonInfoActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(bob, page.getStringExtra("aid"));
		// the person leaves the screen
		friends.findViewById(R.id.title_bar_back_layout).performClick();
		assertTrue(friends.isFinishing());
		controller.pause().stop().destroy();

		// a third friend, added in the second of the last fetch or after it: the list shows all three
		otherUser("13900000054", "Dan");
		PersonStore.befriend(server.getStore(), "13900000051", "13900000054");
		ListView again = Robolectric.buildActivity(FriendsListActivity.class).setup().get().findViewById(R.id.friends_list_view);
		assertTrue(waitFor(() -> again.getCount() - again.getHeaderViewsCount() - again.getFooterViewsCount() == 3));
	}
}
