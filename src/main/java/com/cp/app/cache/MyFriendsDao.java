/*
 * Caches friend records per signed-in account: every query and write is filtered by, or stamped
 * with, the AppPrefs user id in the aid column. saveOrUpdateFriend uses getFriend to choose
 * between insert and update, and getFriends never returns null. The database handle is a static
 * field filled from AppContext.db when the synchronized singleton is first built.
 */
package com.cp.app.cache;

import android.content.Context;

import com.cp.app.AppContext;
import com.cp.app.dto.MyFriendsDto;
import com.cp.app.util.AppPrefs;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: MyFriendsDao
 */
public class MyFriendsDao {
    public static DbUtils db;
    private static MyFriendsDao instance;

    private MyFriendsDao() {
        initDb();
    }

    public synchronized static MyFriendsDao getInstance() {
        if (instance == null) {
            instance = new MyFriendsDao();
        }
        return instance;
    }

    private void initDb() {
        db = AppContext.db;
    }

    public List<MyFriendsDto> getFriends(Context context) {
        List<MyFriendsDto> friends = null;
        try {
            // On a DbException or a null result, the caller gets a new empty list instead.
            friends = db.findAll(Selector.from(MyFriendsDto.class).where(
                    "aid", "=", AppPrefs.getUserId(context)));
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (friends == null) {
            friends = new ArrayList<MyFriendsDto>();
        }
        return friends;
    }

    public void saveOrUpdateFriend(Context context, MyFriendsDto friend) {
        // Set before the lookup and the write so the row belongs to the current account.
        friend.setAid(AppPrefs.getUserId(context));
        try {
            MyFriendsDto oldFriend = getFriend(context, friend.getFriendid());
            if (oldFriend == null) {
                db.save(friend);
            } else {
                // Reusing the stored primary key makes update overwrite that row instead of
                // inserting a second one for the same friendid.
                friend.setId(oldFriend.getId());
                db.update(friend);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public MyFriendsDto getFriend(Context context, String friendId) {
        MyFriendsDto friend;
        try {
            friend = db.findFirst(Selector.from(MyFriendsDto.class).where(
                    "aid", "=", AppPrefs.getUserId(context)).and("friendid", "=", friendId));
            if (friend != null) {
                return friend;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

}
