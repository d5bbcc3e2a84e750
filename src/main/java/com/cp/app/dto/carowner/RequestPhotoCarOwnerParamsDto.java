/*
 * Describes one driver-side banner image. The request sets size and roletype, and each returned
 * banner carries photopath and endtime. The banner reply list uses this same type for its
 * elements, so fields that a given direction does not use stay null.
 */
package com.cp.app.dto.carowner;

import com.cp.app.dto.BaseDto;

/**
 * 车主端轮播图：请求时带 size、roletype，应答中每条带 photopath、endtime，并缓存在本地表中（id 为主键）。
 */
public class RequestPhotoCarOwnerParamsDto extends BaseDto {

	/**
	 * Integer rather than int, so a record that has no id yet holds null instead of 0.
	 */
	private Integer id;
	private String size;
	private String roletype;
	private String photopath;
	private String endtime;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getRoletype() {
		return roletype;
	}

	public void setRoletype(String roletype) {
		this.roletype = roletype;
	}

	public String getPhotopath() {
		return photopath;
	}

	public void setPhotopath(String photopath) {
		this.photopath = photopath;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

}
