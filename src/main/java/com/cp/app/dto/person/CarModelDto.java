/*
 * Plain holder for one car model. It carries its own brand_model_id alongside a brand_id field,
 * and has no BaseDto parent.
 */
package com.cp.app.dto.person;

/**
 * 车型（raw/imodel 的 car_model 项）。
 */
public class CarModelDto {
	/**
	 * Both ids are ints and read as 0 when never set, so 0 cannot be told apart from an absent
	 * value.
	 */
	private int brand_id;
	private String model_name;
	private int brand_model_id;

	public int getBrand_id() {
		return brand_id;
	}

	public void setBrand_id(int brand_id) {
		this.brand_id = brand_id;
	}

	public String getModel_name() {
		return model_name;
	}

	public void setModel_name(String model_name) {
		this.model_name = model_name;
	}

	public int getBrand_model_id() {
		return brand_model_id;
	}

	public void setBrand_model_id(int brand_model_id) {
		this.brand_model_id = brand_model_id;
	}
}
