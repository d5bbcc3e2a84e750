/*
 * Caches photo request parameters in two parallel tables, one for passengers and one for car
 * owners, through the shared xUtils database. Each side offers the same steps: check that the
 * table exists, save, update by id with insert as a fallback, clear, and list all. Updates copy
 * only the end time and photo path onto the stored row. No method filters by user. The db field is
 * static and is set from AppContext.db when the singleton is first built.
 */
package com.cp.app.cache;

import com.cp.app.AppContext;
import com.cp.app.dto.carowner.RequestPhotoCarOwnerParamsDto;
import com.cp.app.dto.passenger.RequestPhotoPassengerParamsDto;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * 拍照缓存类
 * 缓存乘客／车主拍照参数
 */
public class RequestPhotoCache {

	private static RequestPhotoCache instance;

	public static DbUtils db;

	private RequestPhotoCache() {
		initDb();
	}

	/**
	 * synchronized, so concurrent first calls share a single instance.
	 */
	public synchronized static RequestPhotoCache getInstance() {
		if (instance == null) {
			instance = new RequestPhotoCache();
		}
		return instance;
	}

	/**
	 * 获取database
	 */
	private void initDb() {
		db = AppContext.db;
	}

	/**
	 * <p>
	 * 判断 乘客 拍照参数表 是否存在，存在返回true，不存在返回false
	 * </p>
	 * 
	 */
	public boolean isPassengerTableExist() {
		try {
			// Lets callers tell a table that was never created from an empty one; a failure
			// reports false, the same as a missing table.
			return db.tableIsExist(RequestPhotoPassengerParamsDto.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * <p>
	 * 缓存 乘客拍照 参数
	 * </p>
	 * 
	 * @param passengerParamsDto
	 */
	public void savePassengerParams(RequestPhotoPassengerParamsDto passengerParamsDto) {
		try {
			db.save(passengerParamsDto);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * <p>
	 * 根据 id 获取 乘客拍照参数
	 * </p>
	 * 
	 * @param id
	 * @return
	 */
	private RequestPhotoPassengerParamsDto findPassengerParamsById(Integer id) {
		// This placeholder is replaced by the findFirst result, which is null when no row has this
		// id; the blank object is returned only if the query throws.
		RequestPhotoPassengerParamsDto passengerParamsDto = new RequestPhotoPassengerParamsDto();
		try {
			passengerParamsDto = db.findFirst(Selector.from(RequestPhotoPassengerParamsDto.class).where("id", "=", id));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return passengerParamsDto;
	}

	/**
	 * <p>
	 * 根据 id 修改 乘客拍照参数
	 * </p>
	 * 
	 * @param id
	 * @param passengerParamsDto
	 */
	public void updatePassengerParams(Integer id, RequestPhotoPassengerParamsDto passengerParamsDto) {
		try {
			// A null lookup means no row has this id, so the passed object is inserted as a new
			// row instead.
			RequestPhotoPassengerParamsDto passengerParamsDto2 = findPassengerParamsById(id);
			if (passengerParamsDto2 != null) {
				// Only the end time and photo path change; every other field on the stored row
				// stays as it was.
				passengerParamsDto2.setEndtime(passengerParamsDto.getEndtime());
				passengerParamsDto2.setPhotopath(passengerParamsDto.getPhotopath());
				db.update(passengerParamsDto2);
			} else {
				db.save(passengerParamsDto);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 清空 所有乘客拍照参数
	 */
	public void clearPassengerParams() {
		try {
			db.deleteAll(RequestPhotoPassengerParamsDto.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * <p>
	 * 获取所有乘客拍照参数
	 * </p>
	 * 
	 * @return
	 */
	public List<RequestPhotoPassengerParamsDto> getPassengerParams() {
		// The empty list is kept only when findAll throws; otherwise the query's own result is
		// returned.
		List<RequestPhotoPassengerParamsDto> passengerParamsDtos = new ArrayList<RequestPhotoPassengerParamsDto>();
		try {
			passengerParamsDtos = db.findAll(Selector.from(RequestPhotoPassengerParamsDto.class));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return passengerParamsDtos;
	}

	/************************************************************ 车主 ***************************************************************/

	/**
	 * <p>
	 * 判断 车主 拍照参数表 是否存在，存在返回true，不存在返回false
	 * </p>
	 * 
	 */
	public boolean isCarOwnerTableExist() {
		try {
			// Same check as for passengers, run against the car owner table.
			return db.tableIsExist(RequestPhotoCarOwnerParamsDto.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * <p>
	 * 缓存 车主拍照 参数
	 * </p>
	 * 
	 * @param carOwnerParamsDto
	 */
	public void saveCarOwnerParams(RequestPhotoCarOwnerParamsDto carOwnerParamsDto) {
		try {
			db.save(carOwnerParamsDto);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * <p>
	 * 根据 id 获取 车主拍照参数
	 * </p>
	 * 
	 * @param id
	 * @return
	 */
	private RequestPhotoCarOwnerParamsDto findCarOwnerParamsById(Integer id) {
		// As on the passenger side, a null result means no row has this id, and the blank object
		// is returned only after a failure.
		RequestPhotoCarOwnerParamsDto carOwnerParamsDto = new RequestPhotoCarOwnerParamsDto();
		try {
			carOwnerParamsDto = db
					.findFirst(Selector.from(RequestPhotoCarOwnerParamsDto.class).where("id", "=", id));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return carOwnerParamsDto;
	}

	/**
	 * <p>
	 * 根据 id 修改 车主拍照参数
	 * </p>
	 * 
	 * @param id
	 * @param carOwnerParamsDto
	 */
	public void updateCarOwnerParams(Integer id, RequestPhotoCarOwnerParamsDto carOwnerParamsDto) {
		try {
			// Same update-or-insert rule as updatePassengerParams: a missing id inserts
			// carOwnerParamsDto whole.
			RequestPhotoCarOwnerParamsDto carOwnerParamsDto2 = findCarOwnerParamsById(id);
			if (carOwnerParamsDto2 != null) {
				carOwnerParamsDto2.setEndtime(carOwnerParamsDto.getEndtime());
				carOwnerParamsDto2.setPhotopath(carOwnerParamsDto.getPhotopath());
				db.update(carOwnerParamsDto2);
			} else {
				db.save(carOwnerParamsDto);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 清空 所有车主拍照参数
	 */
	public void clearCarOwnerParams() {
		try {
			// Empties the car owner table for every user; the passenger table is untouched.
			db.deleteAll(RequestPhotoCarOwnerParamsDto.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * <p>
	 * 获取所有车主拍照参数
	 * </p>
	 * 
	 * @return
	 */
	public List<RequestPhotoCarOwnerParamsDto> getCarOwnerParams() {
		List<RequestPhotoCarOwnerParamsDto> carOwnerParamsDtos = new ArrayList<RequestPhotoCarOwnerParamsDto>();
		try {
			carOwnerParamsDtos = db.findAll(Selector.from(RequestPhotoCarOwnerParamsDto.class));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return carOwnerParamsDtos;
	}

}
