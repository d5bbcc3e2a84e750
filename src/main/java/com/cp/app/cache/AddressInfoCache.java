/*
 * Stores the current user's saved addresses in the shared xUtils database. Rows are keyed on the
 * user id from AppPrefs plus an address id or an address type. The singleton copies AppContext.db
 * once, so that database must be ready before the first getInstance call. Types "0" and "1" are
 * saved without a duplicate check and updated by type, while other types are deduplicated and
 * updated by address id. Database errors are printed and swallowed, so callers see null or no
 * change instead of an exception.
 */
package com.cp.app.cache;

import android.content.Context;

import com.cp.app.AppContext;
import com.cp.app.dto.person.RequestPersonInfoParamsDto.AddressInfoDto;
import com.cp.app.util.AppPrefs;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

/**
 * 
 * 常用地址缓存类
 * 
 */
public class AddressInfoCache {

  /** 缓存实例 */
  private static AddressInfoCache instance;

  /**
   * Reference copied from AppContext.db when the singleton is built; a later reassignment of
   * AppContext.db is not seen here.
   */
  public DbUtils db;

  private AddressInfoCache() {
    initDb();
  }

  /**
   * Not synchronized: the instance is created on the first call and reused afterwards.
   */
  public static AddressInfoCache getInstance() {
    if (instance == null) {
      instance = new AddressInfoCache();
    }
    return instance;
  }

  private void initDb() {
    db = AppContext.db;
  }

  /**
   * 缓存收藏地址数据
   * 
   * @param addressDto
   */
  public void saveAddressInfo(Context ctx, AddressInfoDto addressDto) {
    try {
      // 地址类型为 0 或 1 时直接保存
      if (addressDto.getAddresstype().equals("0") || addressDto.getAddresstype().equals("1")) {
          db.save(addressDto);
      } else {
        // For other types a row is inserted only when the current user has no row with this
        // address id, so saving the same id again is ignored.
        AddressInfoDto temp =
            AddressInfoCache.getInstance().findAddressInfoById(ctx, addressDto.getAddressid());
        if (temp == null) {
          db.save(addressDto);
        }
      }
    } catch (DbException e) {
      e.printStackTrace();
    }
  }

  /**
   * 根据地址id取收藏地址
   * 
   * @param addressid
   * @return
   */
  public AddressInfoDto findAddressInfoById(Context ctx, String addressid) {
    try {
      // The aid condition limits the result to rows stamped with the logged-in user's id; rows of
      // other users with the same address id never match.
      AddressInfoDto addressInfoDto =
          db.findFirst(Selector.from(AddressInfoDto.class)
              .where("aid", "=", AppPrefs.getUserId(ctx)).and("addressid", "=", addressid));
      if (addressInfoDto != null) {
        return addressInfoDto;
      }
    } catch (DbException e) {
      e.printStackTrace();
    }

    return null;
  }

  /**
   * 取当前用户的所有收藏地址
   * 
   * @return
   */
  public List<AddressInfoDto> findAllAddressInfos(Context ctx) {
    try {
      List<AddressInfoDto> addressInfoDtos =
          db.findAll(Selector.from(AddressInfoDto.class).where("aid", "=", AppPrefs.getUserId(ctx)));
      // An empty result is reported as null, the same as a query failure, so callers need only a
      // null check.
      if (addressInfoDtos != null && addressInfoDtos.size() > 0) {
        return addressInfoDtos;
      }
    } catch (DbException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * <p>
   * 删除收藏地址
   * </p>
   * 
   * @param addressid
   */
  public void deleteAddressInfo(Context ctx, String addressid) {
    // Goes through findAddressInfoById, so only the current user's row can be deleted; an unknown
    // id does nothing.
    AddressInfoDto addressDto = findAddressInfoById(ctx, addressid);
    try {
      if (addressDto != null) {
        db.delete(addressDto);
      }
    } catch (DbException e) {
      e.printStackTrace();
    }

  }

  /**
   * <p>
   * 更新乘客地址表
   * </p>
   * 
   * @param addressInfoDto
   */
  public void updateAddressInfo(Context ctx, AddressInfoDto addressInfoDto) {
    try {
      AddressInfoDto temp = null;
      /** 地址类型为 0 或 1 时按类型取结果 */
      if (addressInfoDto.getAddresstype().equals("0")
          || addressInfoDto.getAddresstype().equals("1")) {
        // For types 0 and 1 the target is the user's first row of that type, so a new address id
        // can replace the old one in that slot.
        temp =
            db.findFirst(Selector.from(AddressInfoDto.class)
                .where("aid", "=", AppPrefs.getUserId(ctx))
                .and("addresstype", "=", addressInfoDto.getAddresstype()));
      } else {
        temp = findAddressInfoById(ctx, addressInfoDto.getAddressid());
      }

      // If no row is found nothing is written; unlike saveAddressInfo this never inserts. The
      // stored row keeps its aid and address type, and only the id, address, name and coordinates
      // are copied.
      if (temp != null) {
        temp.setAddressid(addressInfoDto.getAddressid());
        temp.setAddress(addressInfoDto.getAddress());
        temp.setAddressname(addressInfoDto.getAddressname());
        temp.setLat(addressInfoDto.getLat());
        temp.setLng(addressInfoDto.getLng());
        db.update(temp);
      }
    } catch (DbException e) {
      e.printStackTrace();
    }
  }

}
