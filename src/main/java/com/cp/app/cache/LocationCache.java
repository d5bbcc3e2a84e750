/*
 * Keeps one location row per location type in the shared xUtils database. saveOrUpdateLocation
 * inserts when the type is new and otherwise delegates to updateLocation. That method finds the
 * stored row again and overwrites it with the caller's object by copying over the row's id. Errors
 * are printed and swallowed.
 */
package com.cp.app.cache;

import com.cp.app.AppContext;
import com.cp.app.dto.LocationDto;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

/**
 * <p>
 * 位置信息缓存类
 * </p>
 * 
 * 
 */
public class LocationCache {

  /** 缓存实例 */
  private static LocationCache instance;

  public DbUtils db;

  private LocationCache() {
    initDb();
  }

  /**
   * 获取database
   */
  private void initDb() {
    db = AppContext.db;
  }

  public synchronized static LocationCache getInstance() {
    if (instance == null) {
      instance = new LocationCache();
    }
    return instance;
  }

  /**
   * <p>
   * 存放一个定位信息的位置数据到数据库，如果没有就存进去，有了就更新
   * </p>
   * 
   * @param locationDto
   */
  public void saveOrUpdateLocation(LocationDto locationDto) {
    try {
      // The type string is the only key, so a second location with the same type replaces the
      // first instead of adding a row.
      LocationDto temp = LocationCache.getInstance().findLocationByType(locationDto.getType());
      if (temp == null) {
        db.save(locationDto);
      } else {
        updateLocation(locationDto);
      }
    } catch (DbException e) {
      e.printStackTrace();
    }
  }

  /**
   * <p>
   * 根据定位类型取定位位置对象
   * </p>
   * 
   * @param type
   * @return
   */
  public LocationDto findLocationByType(String type) {
    try {
      LocationDto locationDto =
          db.findFirst(Selector.from(LocationDto.class).where("type", "=", type));
      if (locationDto != null) {
        return locationDto;
      }
    } catch (DbException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * <p>
   * 更新位置信息表
   * </p>
   * 
   * @param locationDto
   */
  public void updateLocation(LocationDto locationDto) {
    LocationDto temp = LocationCache.getInstance().findLocationByType(locationDto.getType());
    if (temp != null) {
      // Assigning the existing id makes db.update replace that row with every field of
      // locationDto; the caller's object keeps the new id.
      locationDto.setId(temp.getId());
      try {
        db.update(locationDto);
      } catch (DbException e) {
        e.printStackTrace();
      }
    }
  }

}
