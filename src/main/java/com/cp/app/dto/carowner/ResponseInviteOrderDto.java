/*
 * Models the invited-order reply with two static nested types: one passenger row and one set of
 * order totals. The outer class declares no fields of its own, so it only groups these types. Each
 * type has getters and no setters, so its values are filled by reflection.
 */
package com.cp.app.dto.carowner;

import com.cp.app.dto.BaseDto;

/**
 * carpool/driver/invitedorder 的返回: list_info 下每位乘客一项(PassengerListInfo),
 * order_info 下订单汇总(PassengerUs).
 */
public class ResponseInviteOrderDto extends BaseDto {

	/**
	 * Static, so instances can be created without an outer object.
	 */
	public static class PassengerListInfo extends BaseDto {
		private String orderid;
		private String groupsign;
		private String voipaccount;
		private String photopath;
		private String paystatus;
		private String nickname;
		private String location_from;
		private String location_to;
		/**
		 * The amount on a passenger row. It is separate from the order-level amount in
		 * PassengerUs, and both are Strings.
		 */
		private String amount;

		public String getOrderid() {
			return orderid;
		}

		public String getGroupsign() {
			return groupsign;
		}

		public String getVoipaccount() {
			return voipaccount;
		}

		public String getPhotopath() {
			return photopath;
		}

		public String getPaystatus() {
			return paystatus;
		}

		public String getNickname() {
			return nickname;
		}

		public String getLocation_from() {
			return location_from;
		}

		public String getLocation_to() {
			return location_to;
		}

		public String getAmount() {
			return amount;
		}

	}

	public static class PassengerUs extends BaseDto {
		/**
		 * Passenger count as text, so parse it before any arithmetic. For example,
		 * Integer.parseInt("3") gives 3.
		 */
		private String passenger_num;
		private String amount;
		private String distance;
		private String taxiamount;
		private String orderstatus;

		public String getPassenger_num() {
			return passenger_num;
		}

		public String getAmount() {
			return amount;
		}

		public String getDistance() {
			return distance;
		}

		public String getTaxiamount() {
			return taxiamount;
		}

		public String getOrderstatus() {
			return orderstatus;
		}

	}
}
