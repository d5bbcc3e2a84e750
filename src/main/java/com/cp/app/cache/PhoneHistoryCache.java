/*
 * Records call history rows in the shared xUtils database and reads or deletes them per peer voip
 * number. Every read and delete is limited to the signed-in account from
 * ChattingHelper.voipAccount. Saves insert without a duplicate check.
 */
package com.cp.app.cache;

import com.cp.app.AppContext;
import com.cp.app.dto.PhoneHistoryDto;
import com.cp.app.thr3.im.chat.ChattingHelper;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

/**
 * 
 * 通话记录缓存类
 * 
 */
public class PhoneHistoryCache {

  /** 通话记录缓存实例 */
  private static PhoneHistoryCache instance;

  public DbUtils db;

  private PhoneHistoryCache() {
    initDb();
  }

  public static PhoneHistoryCache getInstance() {
    if (instance == null) {
      instance = new PhoneHistoryCache();
    }
    return instance;
  }

  private void initDb() {
    db = AppContext.db;
  }

  /**
   * <p>
   * 保存通话记录
   * </p>
   * 
   * @param phoneHistoryDto
   */
  public void savePhoneHistory(PhoneHistoryDto phoneHistoryDto) {
    try {
      db.save(phoneHistoryDto);
    } catch (DbException e) {
      e.printStackTrace();
    }
  }

  /**
   * <p>
   * 根据voip获取通话记录
   * </p>
   * 
   * @param voip
   * @return
   */
  public List<PhoneHistoryDto> findPhoneHistory(String voip) {
    List<PhoneHistoryDto> phoneHistoryDtos = null;
    try {
      // Sorted by id descending, so the highest id comes first; a failure returns null.
      phoneHistoryDtos =
          db.findAll(Selector.from(PhoneHistoryDto.class)
                .where("whos", "=", ChattingHelper.voipAccount).and("voip", "=", voip)
                .orderBy("id", true));
    } catch (DbException e) {
      e.printStackTrace();
    }
    return phoneHistoryDtos;
  }

  /**
   * <p>
   * 根据voip删除通话记录
   * </p>
   * 
   * @param voip
   */
  public void deletePhoneHistory(String voip) {
    try {
      // Deletes by condition in one statement, without loading the rows first.
      db.delete(PhoneHistoryDto.class,
          WhereBuilder.b("whos", "==", ChattingHelper.voipAccount).and("voip", "=", voip));
    } catch (DbException e) {
      e.printStackTrace();
    }
  }

}
