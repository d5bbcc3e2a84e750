/*
 * Stores extra-charge entries in the shared xUtils database, deduplicated by additionamtid and
 * listed by order id. saveOrUpdateExtraCharge checks whether the additionamtid exists, then either
 * inserts the entry or hands it to updateExtraCharge. That method looks the row up again and
 * overwrites it with the caller's object. Failures are printed and swallowed.
 */
package com.cp.app.cache;

import com.cp.app.AppContext;
import com.cp.app.dto.ExtraCharge;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 计费副单位缓存类
 * </p>
 * 
 * 
 */
public class ExtraChargeCache {

  /** 缓存实例 */
  private static ExtraChargeCache instance;

  public DbUtils db;

  private ExtraChargeCache() {
    initDb();
  }

  /**
   * 获取database
   */
  private void initDb() {
    db = AppContext.db;
  }

  /**
   * synchronized, so two threads making the first call still share one instance.
   */
  public synchronized static ExtraChargeCache getInstance() {
    if (instance == null) {
      instance = new ExtraChargeCache();
    }
    return instance;
  }

  /**
   * 存放一个计费副单位到数据库，如果没有就存进去，有了就更新
   * 
   * @param extraCharge
   */
  public void saveOrUpdateExtraCharge(ExtraCharge extraCharge) {
    try {
      ExtraCharge temp =
          ExtraChargeCache.getInstance().findExtraChargeByAdditionId(extraCharge.getAdditionamtid());
      if (temp == null) {
        db.save(extraCharge);
      } else {
        updateExtraCharge(extraCharge);
      }
    } catch (DbException e) {
      e.printStackTrace();
    }
  }

  /**
   * <p>
   * 根据计费副单位Id取计费副单位
   * </p>
   * 
   * @param additionamtid
   * @return
   */
  public ExtraCharge findExtraChargeByAdditionId(String additionamtid) {
    try {
      ExtraCharge extraCharge =
          db.findFirst(Selector.from(ExtraCharge.class).where("additionamtid", "=", additionamtid));
      if (extraCharge != null) {
        return extraCharge;
      }
    } catch (DbException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * <p>
   * 根据订单id取计费副单位
   * </p>
   * 
   * @param orderId
   * @return
   */
  public List<ExtraCharge> findExtraChargesByOrderId(String orderId) {
    List<ExtraCharge> extraCharges = null;
    if (extraCharges == null) {
      extraCharges = new ArrayList<ExtraCharge>();
    }
    try {
      // The query result replaces the empty list built above, so that empty list is returned only
      // when findAll throws.
      extraCharges = db.findAll(Selector.from(ExtraCharge.class).where("orderid", "=", orderId));
    } catch (DbException e) {
      e.printStackTrace();
    }
    return extraCharges;
  }

  /**
   * <p>
   * 更新计费副单位
   * </p>
   * 
   * @param extraCharge
   */
  public void updateExtraCharge(ExtraCharge extraCharge) {
    ExtraCharge temp =
        ExtraChargeCache.getInstance().findExtraChargeByAdditionId(extraCharge.getAdditionamtid());
    if (temp != null) {
      // The stored id is written onto the caller's object so that update targets the existing row;
      // if no row matches, nothing is written.
      extraCharge.setId(temp.getId());
      try {
        db.update(extraCharge);
      } catch (DbException e) {
        e.printStackTrace();
      }
    }
  }

}
