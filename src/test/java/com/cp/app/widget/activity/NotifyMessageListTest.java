/*
 * Notifications are saved through NotifyMessageDao before NotifyMessageList is built, so the
 * screen loads them on setup. One test clears the list, checks the empty view, then stores a
 * message and sends a refresh broadcast to reload. The other test deletes the only row through a
 * long press and a confirmation dialog.
 */
package com.cp.app.widget.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cp.app.R;
import com.cp.app.cache.NotifyMessageDao;
import com.cp.app.dto.NotifyMessageDtoUpdateForValidNew;
import com.cp.app.util.AppPrefs;
import com.cp.app.util.RefreshViewBroadcaster;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class NotifyMessageListTest extends com.cp.app.AppTestBase {

	/**
	 * The aid comes from the user id currently in AppPrefs. createtime is the current time in
	 * milliseconds, as a string.
	 */
	private static void store(String orderId) {
		NotifyMessageDtoUpdateForValidNew message = new NotifyMessageDtoUpdateForValidNew();
		message.setAid(AppPrefs.getUserId(RuntimeEnvironment.getApplication()));
		message.setOrderid(orderId);
		message.setCmd("1001");
		message.setNickname("王师傅");
		message.setContent("接受了您的订单");
		message.setCreatetime(String.valueOf(System.currentTimeMillis()));
		NotifyMessageDao.getInstance().saveNotifyMessage(RuntimeEnvironment.getApplication(), message);
	}

	@Test
	public void clearingShowsTheEmptyViewAndANewNotificationReloadsTheList() {
		store("9001");
		store("9002");
		NotifyMessageList activity = Robolectric.buildActivity(NotifyMessageList.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.listView);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(View.GONE, activity.findViewById(R.id.notify_empty).getVisibility());

		// The right bar button clears every stored notification.
		activity.findViewById(R.id.barRightButton).performClick();
		assertEquals("已清除", ShadowToast.getTextOfLatestToast());
		assertEquals(0, list.getAdapter().getCount());
		// After clearing, the DAO returns null rather than an empty list.
		assertNull(NotifyMessageDao.getInstance().getAllNotifyMessages(activity));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.notify_empty).getVisibility());

		// a notification stored while the list is open: refresh code 7
		store("9003");
		RefreshViewBroadcaster.sendRefreshBroadcast(activity, 7, "");
		// The broadcast is handled on the main looper, so it must be idled before the adapter is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(View.GONE, activity.findViewById(R.id.notify_empty).getVisibility());
	}

	@Test
	public void deletingTheLastMessageLeavesAnEmptyList() {
		store("9001");

		NotifyMessageList activity = Robolectric.buildActivity(NotifyMessageList.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.listView);
		// Layout is needed so getChildAt(0) returns a row view.
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("接受了您的订单", ((TextView) list.getChildAt(0).findViewById(R.id.content)).getText().toString());

		// 长按 → 确认删除
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		// The delete is confirmed through the dialog's positive button.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, list.getAdapter().getCount());
	}
}
