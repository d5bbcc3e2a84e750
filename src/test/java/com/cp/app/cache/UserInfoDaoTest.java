/*
 * Exercises the app's DAOs on the database that AppContext opens for each test. The first test
 * covers user rows, which are keyed by the current user id in AppPrefs. The second covers query
 * behaviour other DAOs rely on: a non-null filter, IN with per-user, newest-first ordering, update
 * by where, one notification per order, and a friend upsert. Reads return only the rows of the
 * current user id, so the tests switch that id between saves. The helpers build rows owned by
 * whichever user id is current when they run.
 */
package com.cp.app.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.cp.app.AppContext;
import com.cp.app.dto.MyFriendsDto;
import com.cp.app.dto.NotifyMessageDtoUpdateForValidNew;
import com.cp.app.dto.ThirdAccountDto;
import com.cp.app.dto.passenger.OrderInfo;
import com.cp.app.dto.person.UserInfoDtoForNewDone;
import com.cp.app.util.AppPrefs;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** The local database (xUtils DbUtils stand-in) through the app's own DAOs; AppContext opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.cp.app.AppTestBase.TestApp.class)
public class UserInfoDaoTest {

	private Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		// The DAO singletons keep the database of the first AppContext; each test has a new one.
		UserInfoDao.getInstance().db = AppContext.db;
		ThirdAccountCache.getInstance().db = AppContext.db;
		NotifyMessageDao.getInstance().db = AppContext.db;
		OrderDao.getInstance().db = AppContext.db;
		// The singleton is created before its static db is assigned, so the assignment to
		// AppContext.db is the last write to that field.
		RemindOrderDao.getInstance();
		RemindOrderDao.db = AppContext.db;
		MyFriendsDao.getInstance();
		MyFriendsDao.db = AppContext.db;
	}

	@Test
	public void savesUserAndReadsItBackByUserId() {
		UserInfoDao dao = UserInfoDao.getInstance();
		AppPrefs.setUserId(context, "11");
		dao.saveUserInfo(user("11", "甲"));
		AppPrefs.setUserId(context, "22");
		// User 22 has no row yet, so null comes back even though user 11's row was just saved:
		// reads follow the current user id, not the last save.
		assertNull(dao.getUserInfo());
		dao.saveUserInfo(user("22", "乙"));

		AppPrefs.setUserId(context, "11");
		assertEquals("甲", dao.getUserInfo().getNickname());
		// saving again replaces the user's row
		dao.saveUserInfo(user("11", "丙"));
		// getNickname reads the current user's row, which is user 11 after the resave.
		assertEquals("丙", dao.getNickname(context));
		AppPrefs.setUserId(context, "22");
		assertEquals("乙", dao.getUserInfo().getNickname());
		// an update for a user with no stored row saves it
		AppPrefs.setUserId(context, "33");
		dao.updateUserInfo(user("33", "丁"));
		assertEquals("丁", dao.getUserInfo().getNickname());
	}

	@Test
	public void queryRulesTheDaosRestOn() {
		AppPrefs.setUserId(context, "11");
		// "!=" null: only an account that is set
		ThirdAccountDto none = new ThirdAccountDto();
		// Saved first with no thirdaccount set; findThirdAccount must skip it and return the "t1"
		// row.
		ThirdAccountCache.getInstance().saveThirdAccount(none);
		ThirdAccountDto account = new ThirdAccountDto();
		account.setThirdaccount("t1");
		ThirdAccountCache.getInstance().saveThirdAccount(account);
		assertEquals("t1", ThirdAccountCache.getInstance().findThirdAccount().getThirdaccount());

		// IN, this user only, newest first
		OrderDao.getInstance().saveOrderInfo(context, order("o1", "0", "2015-01-01 08:00"));
		OrderDao.getInstance().saveOrderInfo(context, order("o2", "4", "2015-01-03 08:00"));
		OrderDao.getInstance().saveOrderInfo(context, order("o3", "9", "2015-01-02 08:00"));
		AppPrefs.setUserId(context, "22");
		OrderDao.getInstance().saveOrderInfo(context, order("o4", "1", "2015-01-04 08:00"));
		AppPrefs.setUserId(context, "11");
		// Of user 11's orders o1 (state "0"), o2 (state "4") and o3 (state "9"), only o1 and o3
		// come back: o2's state is left out, and o4 was saved under user 22. o3 (2015-01-02) comes
		// before o1 (2015-01-01).
		List<OrderInfo> active = RemindOrderDao.getInstance().getActiveRemindOrders(context);
		assertEquals(2, active.size());
		assertEquals("o3", active.get(0).getOrderid());
		assertEquals("o1", active.get(1).getOrderid());

		// update by where touches the matching row only
		OrderInfo change = order("o1", "4", "2015-01-01 08:00");
		// Only o1's row matches the where clause. o3 keeps its state "9", as the next two
		// assertions check.
		OrderDao.getInstance().updateOrderInfoWhere(change, WhereBuilder.b("orderid", "=", "o1"));
		assertEquals("4", OrderDao.getInstance().getOrderInfo(context, "o1").getRemind_state());
		assertEquals("9", OrderDao.getInstance().getOrderInfo(context, "o3").getRemind_state());

		// one notification row per order, newest first
		NotifyMessageDao notifyDao = NotifyMessageDao.getInstance();
		// o1 gets a second notice, "c", dated 2015-01-03. It replaces "a", leaving two rows, with
		// "c" first as the newest.
		notifyDao.saveNotifyMessage(context, notify("o1", "2015-01-01 08:00", "a"));
		notifyDao.saveNotifyMessage(context, notify("o2", "2015-01-02 08:00", "b"));
		notifyDao.saveNotifyMessage(context, notify("o1", "2015-01-03 08:00", "c"));
		List<NotifyMessageDtoUpdateForValidNew> notes = notifyDao.getAllNotifyMessages(context);
		assertEquals(2, notes.size());
		assertEquals("c", notes.get(0).getContent());

		// a friend saved twice stays one row with the new values
		MyFriendsDao friends = MyFriendsDao.getInstance();
		// Both saves share the last argument "f1", which getFriend looks up. The second save
		// updates the nickname instead of adding a row.
		friends.saveOrUpdateFriend(context, new MyFriendsDto("老王", "", "1", "", "", "30", "f1"));
		friends.saveOrUpdateFriend(context, new MyFriendsDto("王", "", "1", "", "", "31", "f1"));
		assertEquals(1, friends.getFriends(context).size());
		assertEquals("王", friends.getFriend(context, "f1").getNickname());
	}

	private static UserInfoDtoForNewDone user(String aid, String nickname) {
		UserInfoDtoForNewDone user = new UserInfoDtoForNewDone();
		user.setAid(aid);
		user.setNickname(nickname);
		return user;
	}

	/**
	 * The owner aid is taken from AppPrefs at build time, so the user id set before each call
	 * decides whose order it is.
	 */
	private OrderInfo order(String orderId, String remindState, String createTime) {
		OrderInfo order = new OrderInfo();
		order.setOrderid(orderId);
		order.setAid(AppPrefs.getUserId(context));
		order.setRemind_state(remindState);
		order.setCreatetime(createTime);
		return order;
	}

	private NotifyMessageDtoUpdateForValidNew notify(String orderId, String createTime, String content) {
		NotifyMessageDtoUpdateForValidNew notify = new NotifyMessageDtoUpdateForValidNew();
		notify.setAid(AppPrefs.getUserId(context));
		notify.setOrderid(orderId);
		notify.setCreatetime(createTime);
		notify.setContent(content);
		return notify;
	}
}
