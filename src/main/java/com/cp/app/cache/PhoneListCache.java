/*
 * Stores frequent contacts in the shared xUtils database and reads them for the signed-in chat
 * account from ChattingHelper.voipAccount. Saves insert unconditionally, so a contact saved twice
 * appears twice. Deletes and updates act on the given object by its database id.
 */
package com.cp.app.cache;

import com.cp.app.AppContext;
import com.cp.app.dto.PhoneLsitDto;
import com.cp.app.thr3.im.chat.ChattingHelper;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

/**
 * 
 * 常用联系人缓存类
 * 
 */
public class PhoneListCache {

  /** 缓存实例 */
  private static PhoneListCache instance;

  public DbUtils db;

  private PhoneListCache() {
    initDb();
  }

  public static PhoneListCache getInstance() {
    if (instance == null) {
      instance = new PhoneListCache();
    }
    return instance;
  }

  private void initDb() {
    db = AppContext.db;
  }

  /**
   * <p>
   * 保存常用联系人
   * </p>
   * 
   * @param phoneListDto
   */
  public void savePhoneList(PhoneLsitDto phoneListDto) {
    try {
      db.save(phoneListDto);
    } catch (DbException e) {
      e.printStackTrace();
    }
  }

  /**
   * <p>
   * 删除常用联系人
   * </p>
   * 
   * @param phoneListDto
   */
  public void deletePhoneList(PhoneLsitDto phoneListDto) {
    try {
      db.delete(phoneListDto);
    } catch (DbException e) {
      e.printStackTrace();
    }
  }

  /**
   * <p>
   * 查找所有的常用联系人
   * </p>
   * 
   * @return
   */
  public List<PhoneLsitDto> findAllPhoneLists() {
    List<PhoneLsitDto> phoneListDtos = null;
    try {
      // Rows with a null username are left out and the rest are ordered by id; returns null when
      // the query fails.
      phoneListDtos =
          db.findAll(Selector.from(PhoneLsitDto.class).where("username", "!=", null)
              .and("whos", "=", ChattingHelper.voipAccount).orderBy("id"));
    } catch (DbException e) {
      e.printStackTrace();
    }
    return phoneListDtos;
  }

  /**
   * <p>
   * 根据对方的voip查找通讯录信息
   * </p>
   * 
   * @param voip
   * @return
   */
  public PhoneLsitDto findPhoneListByVoip(String voip) {
    PhoneLsitDto phoneListDto = null;
    try {
      // findFirst returns only the first match for this account and peer, or null if there is none
      // or the query fails.
      phoneListDto =
          db.findFirst(Selector.from(PhoneLsitDto.class)
              .where("whos", "=", ChattingHelper.voipAccount).and("Voip", "=", voip));
    } catch (DbException e) {
      e.printStackTrace();
    }
    return phoneListDto;
  }

  /**
   * <p>
   * 更新 通讯录
   * </p>
   * 
   * @param phoneListDto
   */
  public void updatePhoneList(PhoneLsitDto phoneListDto) {
    try {
      // The row is matched by its id, so the object must come from a finder here or carry a stored
      // id.
      db.update(phoneListDto);
    } catch (DbException e) {
      e.printStackTrace();
    }
  }

}
