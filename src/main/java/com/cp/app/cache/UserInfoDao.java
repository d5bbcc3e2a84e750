/*
 * Keeps one user-info row per account, matched by aid against the AppPrefs user id. saveUserInfo
 * and updateUserInfo call each other: saving when a row already exists goes to updateUserInfo,
 * which deletes that row and calls saveUserInfo again, which then finds no row and inserts. The
 * singleton reads AppContext.db once when first built, and database errors are printed.
 */
package com.cp.app.cache;

import android.content.Context;

import com.cp.app.AppContext;
import com.cp.app.dto.person.UserInfoDtoForNewDone;
import com.cp.app.util.AppPrefs;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

/**
 * @ClassName: UserInfoDao
 */
public class UserInfoDao {
    public DbUtils db;
    private static UserInfoDao instance;

    private UserInfoDao() {
        initDb();
    }

    private void initDb() {
        db = AppContext.db;
    }

    public static synchronized UserInfoDao getInstance() {
        if (instance == null) {
            instance = new UserInfoDao();
        }
        return instance;
    }

    /**
     * 保存用户信息
     *
     * @param userInfo
     * @Title: saveUserInfo
     */
    public void saveUserInfo(UserInfoDtoForNewDone userInfo) {
        try {
            // Example: with a stored row R, saveUserInfo(N) calls updateUserInfo(N), which deletes
            // R and calls saveUserInfo(N); that lookup returns null, so N is inserted.
            UserInfoDtoForNewDone oldUserInfo = getInstance().getUserInfo();
            if (oldUserInfo == null) {
                db.save(userInfo);
            } else {
                updateUserInfo(userInfo);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * @Title: getUserInfo
     */
    public UserInfoDtoForNewDone getUserInfo() {
        UserInfoDtoForNewDone userInfo;
        try {
            userInfo = db.findFirst(Selector.from(UserInfoDtoForNewDone.class).where(
                    "aid", "=", AppPrefs.getUserId(AppContext.getInstance())));
            if (userInfo != null) {
                return userInfo;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getNickname(Context context) {
        UserInfoDtoForNewDone userInfo;
        try {
            userInfo = db.findFirst(Selector.from(UserInfoDtoForNewDone.class).where(
                    "aid", "=", AppPrefs.getUserId(context)));
            if (userInfo != null) {
                return userInfo.getNickname();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @Title: deleteUserInfo
     */
    public void deleteUserInfo() {
        try {
            UserInfoDtoForNewDone user = getInstance().getUserInfo();
            if (user != null) {
                db.delete(user);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新用户信息
     */
    public void updateUserInfo(UserInfoDtoForNewDone userInfo) {
        try {
            UserInfoDtoForNewDone oldInfo = getInstance().getUserInfo();
            // A null userInfo leaves the stored row untouched. Otherwise the old row is deleted
            // before saveUserInfo inserts the new one.
            if (userInfo != null) {
                if (oldInfo != null) {
                    db.delete(oldInfo);
                }
                getInstance().saveUserInfo(userInfo);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
