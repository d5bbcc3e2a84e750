/*
 * Keeps the current user's published trip routes in the shared xUtils database, keyed by the user
 * id from AppPrefs plus myrouteid. saveRoute and deleteRoute both go through findRoute, so
 * duplicates are skipped on save and only the current user's row is deleted. The singleton copies
 * AppContext.db on first use, and errors are printed and swallowed.
 */
package com.cp.app.cache;

import android.content.Context;

import com.cp.app.AppContext;
import com.cp.app.dto.carowner.PublishTripRouteDto;
import com.cp.app.util.AppPrefs;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class PublishTripRouteCache {

  private static PublishTripRouteCache instance;

  private DbUtils db;

  private PublishTripRouteCache() {
    initDb();
  }

  private void initDb() {
    db = AppContext.db;
  }

  public synchronized static PublishTripRouteCache getInstance() {
    if (instance == null) {
      instance = new PublishTripRouteCache();
    }
    return instance;
  }

  /**
   * <p>
   * 存放我的行程路线到数据库，如果相同路线Id已经存在，就不存
   * </p>
   * 
   * @param dto
   */
  public void saveRoute(Context ctx, PublishTripRouteDto dto) {
    try {
      // The insert is skipped when the current user already has this route id, so saving the same
      // route twice leaves one row.
      PublishTripRouteDto temp =
          PublishTripRouteCache.getInstance().findRoute(ctx, dto.getMyrouteid());
      if (temp == null) {
        db.save(dto);
      }
    } catch (DbException e) {
      e.printStackTrace();
    }
  }

  /**
   * <p>
   * 根据路线id从数据库取路线
   * </p>
   * 
   * @param routeId
   * @return
   */
  public PublishTripRouteDto findRoute(Context ctx, String routeId) {
    try {
      PublishTripRouteDto route =
          db.findFirst(Selector.from(PublishTripRouteDto.class)
              .where("aid", "=", AppPrefs.getUserId(ctx)).and("myrouteid", "=", routeId));
      if (route != null) {
        return route;
      }
    } catch (DbException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * <p>
   * 查找业务类型相同的路线集
   * </p>
   * 
   * @param bizTypeId
   * @return
   */
  public List<PublishTripRouteDto> findRoutesByBizType(Context ctx, String bizTypeId) {
    try {
      List<PublishTripRouteDto> routes =
          db.findAll(Selector.from(PublishTripRouteDto.class)
              .where("aid", "=", AppPrefs.getUserId(ctx)).and("biztypeid", "=", bizTypeId)
              .orderBy("myrouteid", true));
      if (routes != null) {
        return routes;
      }
    } catch (DbException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * <p>
   * 根据 行程id 删除 行程
   * </p>
   * 
   * @param routeId
   */
  public void deleteRoute(Context ctx, String routeId) {
    try {
      // An unknown route id, or one stored under another user, finds nothing and deletes nothing.
      PublishTripRouteDto route = findRoute(ctx, routeId);
      if (route != null) {
        db.delete(route);
      }
    } catch (DbException e) {
      e.printStackTrace();
    }
  }

}
