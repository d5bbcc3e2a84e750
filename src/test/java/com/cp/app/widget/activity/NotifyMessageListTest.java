package com.cp.app.widget.activity;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.cp.app.R;
import com.cp.app.cache.NotifyMessageDao;
import com.cp.app.dto.NotifyMessageDtoUpdateForValidNew;
import com.cp.app.util.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.cp.app.AppTestBase.TestApp.class)
public class NotifyMessageListTest {

	@Test
	public void deletingTheLastMessageLeavesAnEmptyList() {
		NotifyMessageDtoUpdateForValidNew message = new NotifyMessageDtoUpdateForValidNew();
		message.setAid(AppPrefs.getUserId(RuntimeEnvironment.getApplication()));
		message.setOrderid("9001");
		message.setCmd("1001");
		message.setNickname("王师傅");
		message.setContent("接受了您的订单");
		message.setCreatetime(String.valueOf(System.currentTimeMillis()));
		NotifyMessageDao.getInstance().saveNotifyMessage(RuntimeEnvironment.getApplication(), message);

		NotifyMessageList activity = Robolectric.buildActivity(NotifyMessageList.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.listView);
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("接受了您的订单", ((TextView) list.getChildAt(0).findViewById(R.id.content)).getText().toString());

		// 长按 → 确认删除
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, list.getAdapter().getCount());
	}
}
