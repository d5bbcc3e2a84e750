/*
 * Caches the orders the current user is listening for in the shared xUtils database.
 * saveListenToOrder stamps each row with the user id and folds business types 5, 6 and 7 into 2
 * before inserting. The finders filter by that same user id, so lookups by type must use the
 * folded value. Every save inserts a new row with no duplicate check, and clearListenToOrders
 * empties the table for all users at once.
 */
package com.cp.app.cache;

import android.content.Context;

import com.cp.app.AppContext;
import com.cp.app.dto.ListenToOrderDto;
import com.cp.app.util.AppPrefs;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

/**
 * <p>
 * 监听对象实体缓存类
 * </p>
 * 
 * 
 */
public class ListenToOrderCache {

  /** 缓存实例 */
  private static ListenToOrderCache instance;

  /** 数据库 */
  public DbUtils db;

  private ListenToOrderCache() {
    initDb();
  }

  /**
   * 获取database
   */
  private void initDb() {
    db = AppContext.db;
  }

  public static ListenToOrderCache getInstance() {
    if (instance == null) {
      instance = new ListenToOrderCache();
    }
    return instance;
  }

  /**
   * 以当前用户id缓存监听订单
   * 
   * @param listenToOrderDto
   */
  public void saveListenToOrder(Context ctx, ListenToOrderDto listenToOrderDto) {
    // Setting aid here is what lets the aid filters in the finders match; a row saved under one
    // user is invisible after another user logs in.
    listenToOrderDto.setAid(AppPrefs.getUserId(ctx));
    /** 业务类型 5、6、7 统一存为 2 */
    if (listenToOrderDto.getBiztypeid().equals("5")
        || listenToOrderDto.getBiztypeid().equals("6")
        || listenToOrderDto.getBiztypeid().equals("7")) {
      // Example: an order with biztypeid "6" is stored as "2", so findListenToOrdersByBizType(ctx,
      // "6") returns null and "2" must be queried instead. getBiztypeid must be non-null for these
      // checks.
      listenToOrderDto.setBiztypeid("2");
    }
    try {
      db.save(listenToOrderDto);
    } catch (DbException e) {
      e.printStackTrace();
    }
  }

  /**
   * <p>
   * 根据订单id取监听订单
   * </p>
   * 
   * @param orderId
   * @return
   */
  public ListenToOrderDto findListenToOrder(Context ctx, String orderId) {
    try {
      ListenToOrderDto dto =
          db.findFirst(Selector.from(ListenToOrderDto.class)
              .where("aid", "=", AppPrefs.getUserId(ctx)).and("orderid", "=", orderId));
      if (dto != null) {
        return dto;
      }
    } catch (DbException e) {
      e.printStackTrace();
    }

    return null;
  }

  /**
   * 根据查询条件查找数据
   * 
   * @return
   */
  public ListenToOrderDto findListenToOrderWhere(WhereBuilder where) {
    ListenToOrderDto listenToOrderDtos = null;
    try {
      // No aid filter is added here, so the caller's WhereBuilder alone decides which rows match.
      // Returns null when nothing matches or the query fails.
      listenToOrderDtos = db.findFirst(Selector.from(ListenToOrderDto.class).where(where));
    } catch (DbException e) {
      e.printStackTrace();
    }
    return listenToOrderDtos;
  }

  /**
   * <p>
   * 根据业务类型取监听订单表
   * </p>
   * 
   * @param bizTypeId
   * @return
   */
  public List<ListenToOrderDto> findListenToOrdersByBizType(Context ctx, String bizTypeId) {
    try {
      // Current user's orders of this type, oldest first, so the listen screen walks them in arrival order.
      List<ListenToOrderDto> orders =
          db.findAll(Selector.from(ListenToOrderDto.class).where("aid", "=", AppPrefs.getUserId(ctx))
              .and("biztypeid", "=", bizTypeId).orderBy("createtime", false));
      // An empty result becomes null, the same as a failure.
      if (orders != null && orders.size() > 0) {
        return orders;
      }
    } catch (DbException e) {
      e.printStackTrace();
    }
    return null;
  }

  public void clearListenToOrders(Context ctx) {
    try {
      // Deletes every row regardless of user; ctx is not used.
      db.deleteAll(ListenToOrderDto.class);
    } catch (DbException e) {
      e.printStackTrace();
    }
  }
}
