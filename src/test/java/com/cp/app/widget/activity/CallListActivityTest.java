/*
 * One ContentProvider is registered under both the contacts authority and "icc", so
 * CallListActivity reads phone contacts and SIM entries from the same fake. The test checks that
 * the merged list drops the repeated contact, shows name and number in each row, and dials the
 * tapped number. Phone data gives two rows and SIM gives two, one of them also among the phone
 * contacts, so three are expected.
 */
package com.cp.app.widget.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ListView;
import android.widget.TextView;

import com.cp.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * This runs under the app's test Application but, unlike the other screen tests, does not extend
 * AppTestBase.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.cp.app.AppTestBase.TestApp.class)
public class CallListActivityTest {

	/** 通讯录里的两位联系人（都没有头像），SIM卡里的两位 */
	public static class ContactsProvider extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// The columns come from the caller's projection, so each added row must have exactly
			// as many values as the projection has columns, or addRow throws.
			MatrixCursor cursor = new MatrixCursor(projection);
			if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
				cursor.addRow(new Object[] { "张三", "13800000001", 0L, 1L });
				cursor.addRow(new Object[] { "李四", "13900000002", 0L, 2L });
			} else if (uri.getAuthority().equals("icc")) { // SIM卡: 李四也在通讯录里
				cursor.addRow(new Object[] { "李四", "13900000002", 0L, 0L });
				cursor.addRow(new Object[] { "王五", "13700000003", 0L, 0L });
			}
			return cursor;
		}

		/**
		 * Only query is used here; the write methods change nothing and report nothing.
		 */
		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void listsPhoneContactsAndDialsTheTappedOne() {
		// Both authorities are registered before the activity is built, because the list is read
		// right after setup.
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
		Robolectric.setupContentProvider(ContactsProvider.class, "icc");
		CallListActivity activity = Robolectric.buildActivity(CallListActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.listView);
		// Measuring and laying out in a 480 by 800 box makes the ListView create child views;
		// without it getChildAt returns null.
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);

		// Two phone rows plus two SIM rows, minus the repeated 李四, gives 3.
		assertEquals(3, list.getAdapter().getCount()); // 李四 once
		TextView name = (TextView) list.getChildAt(1).findViewById(R.id.contact_name);
		TextView number = (TextView) list.getChildAt(1).findViewById(R.id.contact_number);
		assertEquals("李四", name.getText().toString());
		assertEquals("13900000002", number.getText().toString());

		// ACTION_DIAL only opens the dialer with the number filled in as a tel: URI; it does not
		// place the call.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13900000002", dial.getData().toString());
	}
}
