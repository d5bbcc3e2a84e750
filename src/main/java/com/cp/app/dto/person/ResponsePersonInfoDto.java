/*
 * Holds the person details response: ret and msg status strings plus one UserInfoDtoForNewDone,
 * the same profile type the login response carries. It also defines MyCarInfo, the element type of
 * the profile's car_list, so car data from this response and car data kept with the profile share
 * one class.
 */
package com.cp.app.dto.person;

import com.cp.app.dto.BaseDto;

import java.io.Serializable;

/**
 * person/info/details 的返回。
 */
public class ResponsePersonInfoDto extends BaseDto {
	private String ret;
	private String msg;
	private UserInfoDtoForNewDone details_info;

	public String getRet() {
		return ret;
	}

	public void setRet(String ret) {
		this.ret = ret;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public UserInfoDtoForNewDone getDetails_info() {
		return details_info;
	}

	public void setDetails_info(UserInfoDtoForNewDone details_info) {
		this.details_info = details_info;
	}

	/**
	 * Four plain strings for one car; it implements Serializable so its instances can be written
	 * with Java serialization.
	 */
	public static class MyCarInfo implements Serializable {
		private String cartype;
		private String modelname;
		private String carcity;
		private String carlisence;

		public String getCartype() {
			return cartype;
		}

		public void setCartype(String cartype) {
			this.cartype = cartype;
		}

		public String getModelname() {
			return modelname;
		}

		public void setModelname(String modelname) {
			this.modelname = modelname;
		}

		public String getCarcity() {
			return carcity;
		}

		public void setCarcity(String carcity) {
			this.carcity = carcity;
		}

		public String getCarlisence() {
			return carlisence;
		}

		public void setCarlisence(String carlisence) {
			this.carlisence = carlisence;
		}
	}
}
