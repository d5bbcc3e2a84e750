/*
 * Keeps the account that signed in through a third-party login in the shared xUtils database.
 * findThirdAccount returns the first row that has a third-party account value, and
 * deleteThirdAccount removes that same row. With several rows stored, each call sees or deletes
 * only the first.
 */
package com.cp.app.cache;

import com.cp.app.AppContext;
import com.cp.app.dto.ThirdAccountDto;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import log.Logger;

/**
 * 第三方登录账号缓存类
 * 
 */
public class ThirdAccountCache {

  /** 缓存实例 */
  private static ThirdAccountCache instance;

  public DbUtils db;

  private ThirdAccountCache() {
    initDb();
  }

  public static ThirdAccountCache getInstance() {
    if (instance == null) {
      instance = new ThirdAccountCache();
    }
    return instance;
  }

  private void initDb() {
    db = AppContext.db;
  }

  /**
   * 缓存第三方登录账号信息
   * 
   * @param thirdAccount
   */
  public void saveThirdAccount(ThirdAccountDto thirdAccount) {
    try {
      // Inserts without checking for an existing row.
      db.save(thirdAccount);
    } catch (DbException e) {
      e.printStackTrace();
    }
  }

  /**
   * <p>
   * 获取由第三方登录成功的帐号信息
   * </p>
   * 
   * @return
   */
  public ThirdAccountDto findThirdAccount() {
    try {
      ThirdAccountDto dto =
          db.findFirst(Selector.from(ThirdAccountDto.class).where("thirdaccount", "!=", null));
      return dto;
    } catch (DbException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * <p>
   * 删除缓存中，由第三方登录成功的账号信息
   * </p>
   */
  public void deleteThirdAccount() {
    try {
      ThirdAccountDto dto = ThirdAccountCache.getInstance().findThirdAccount();
      if (dto != null) {
        db.delete(dto);
      }
    } catch (DbException e) {
      // The failure is logged through Logger before the stack trace is printed.
      Logger.e(e);
      e.printStackTrace();
    }
  }
}
