/*
 * Plain holder for one car brand, a numeric id and a name, with no BaseDto parent.
 */
package com.cp.app.dto.person;

/**
 * 车辆品牌（raw/brandcode 的 car_brand 项）。
 */
public class CarBrandDto {
	/**
	 * An int, so an id that was never set reads as 0, not null.
	 */
	private int brand_id;
	private String brand_name;

	public int getBrand_id() {
		return brand_id;
	}

	public void setBrand_id(int brand_id) {
		this.brand_id = brand_id;
	}

	public String getBrand_name() {
		return brand_name;
	}

	public void setBrand_name(String brand_name) {
		this.brand_name = brand_name;
	}
}
