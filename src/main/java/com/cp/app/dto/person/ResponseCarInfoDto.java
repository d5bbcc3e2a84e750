/*
 * Maps the car-owner info reply: a status and message around one CarInfo block. CarInfo gathers a
 * validation block, a photo block, a car list and an extra-info list, and CarPhotoInfo holds two
 * photo values. Both nested types are static and neither extends BaseDto. Each list stays null
 * until set, so callers check before iterating.
 */
package com.cp.app.dto.person;

import com.cp.app.dto.BaseDto;
import com.cp.app.dto.DriveValidInfoForAidUserUpdateDone;
import com.cp.app.dto.ResponseIcCardInfo;

import java.util.List;

/**
 * person/car/carowner 的返回：审核状态、照片标志、车辆与银行卡。
 */
public class ResponseCarInfoDto extends BaseDto {
	private String ret;
	private String msg;
	private CarInfo car_info;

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

	public CarInfo getCar_info() {
		return car_info;
	}

	public void setCar_info(CarInfo car_info) {
		this.car_info = car_info;
	}

	public static class CarInfo {
		private DriveValidInfoForAidUserUpdateDone drivervalid_info;
		private CarPhotoInfo carphoto_info;
		/**
		 * The element type ResponseCarOwnerInfoDto lives in this package, and
		 * RequestPersonInfoParamsDto also sends it as car_info.
		 */
		private List<ResponseCarOwnerInfoDto> car_list;
		private List<ResponseIcCardInfo> my_extinfo;

		public DriveValidInfoForAidUserUpdateDone getDrivervalid_info() {
			return drivervalid_info;
		}

		public void setDrivervalid_info(DriveValidInfoForAidUserUpdateDone drivervalid_info) {
			this.drivervalid_info = drivervalid_info;
		}

		public CarPhotoInfo getCarphoto_info() {
			return carphoto_info;
		}

		public void setCarphoto_info(CarPhotoInfo carphoto_info) {
			this.carphoto_info = carphoto_info;
		}

		public List<ResponseCarOwnerInfoDto> getCar_list() {
			return car_list;
		}

		public void setCar_list(List<ResponseCarOwnerInfoDto> car_list) {
			this.car_list = car_list;
		}

		public List<ResponseIcCardInfo> getMy_extinfo() {
			return my_extinfo;
		}

		public void setMy_extinfo(List<ResponseIcCardInfo> my_extinfo) {
			this.my_extinfo = my_extinfo;
		}
	}

	public static class CarPhotoInfo {
		/**
		 * Both photo values are text and are passed through unchanged, including null or empty
		 * values.
		 */
		private String driverlicence;
		private String driverphoto;

		public String getDriverlicence() {
			return driverlicence;
		}

		public void setDriverlicence(String driverlicence) {
			this.driverlicence = driverlicence;
		}

		public String getDriverphoto() {
			return driverphoto;
		}

		public void setDriverphoto(String driverphoto) {
			this.driverphoto = driverphoto;
		}
	}
}
