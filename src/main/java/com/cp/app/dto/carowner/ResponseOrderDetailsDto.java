/*
 * Maps the driver order-detail reply: a status, a message and one nested block holding the order's
 * route, pricing, people and state values. The nested block is static and has only getters, so its
 * fields are set by reflection and stay null for any key the reply leaves out. Every value in it
 * is a String, including coordinates and amounts.
 */
package com.cp.app.dto.carowner;

import com.cp.app.dto.BaseDto;

/**
 * carpool/driver/driverdetail 的返回: ret, msg 与订单详情 order_info.
 */
public class ResponseOrderDetailsDto extends BaseDto {

	private String ret;
	private String msg;
	/**
	 * getOrder_info returns this field as it is, so it is null until filled and callers need a
	 * null check.
	 */
	private ResponseOrderDetailsDataDto order_info;

	public String getRet() {
		return ret;
	}

	public String getMsg() {
		return msg;
	}

	public ResponseOrderDetailsDataDto getOrder_info() {
		return order_info;
	}

	/**
	 * 订单详情; currentamount 带两位小数, 如 "35.00".
	 */
	public static class ResponseOrderDetailsDataDto extends BaseDto {
		private String voipaccount;
		/**
		 * Held apart from distance below, and nothing in this class relates the two values.
		 */
		private String between_distance;
		private String biztypeid;
		private String groupsign;
		private String go_time;
		private String location_from;
		private String location_to;
		private String distance;
		private String taxiamount;
		private String nickname;
		/**
		 * Ids are text, so compare them with equals, not ==.
		 */
		private String passengeraid;
		private String passenger_num;
		/**
		 * To keep exact cents, parse with new BigDecimal. For example, "35.00" gives 35.00 with
		 * scale 2.
		 */
		private String currentamount;
		private String photopath;
		private String isbid;
		private String orderstatus;
		private String paystatus;
		private String isturn;
		private String pstatus;
		private String amount;
		private String carowneraid;
		/**
		 * Coordinates are text, and Double.parseDouble converts them, so "31.23" becomes 31.23.
		 * Null or empty text makes it throw.
		 */
		private String from_lat;
		private String from_lng;
		private String to_lat;
		private String to_lng;

		public String getVoipaccount() {
			return voipaccount;
		}

		public String getBetween_distance() {
			return between_distance;
		}

		public String getBiztypeid() {
			return biztypeid;
		}

		public String getGroupsign() {
			return groupsign;
		}

		public String getGo_time() {
			return go_time;
		}

		public String getLocation_from() {
			return location_from;
		}

		public String getLocation_to() {
			return location_to;
		}

		public String getDistance() {
			return distance;
		}

		public String getTaxiamount() {
			return taxiamount;
		}

		public String getNickname() {
			return nickname;
		}

		public String getPassengeraid() {
			return passengeraid;
		}

		public String getPassenger_num() {
			return passenger_num;
		}

		public String getCurrentamount() {
			return currentamount;
		}

		public String getPhotopath() {
			return photopath;
		}

		public String getIsbid() {
			return isbid;
		}

		public String getOrderstatus() {
			return orderstatus;
		}

		public String getPaystatus() {
			return paystatus;
		}

		public String getIsturn() {
			return isturn;
		}

		public String getPstatus() {
			return pstatus;
		}

		public String getAmount() {
			return amount;
		}

		public String getCarowneraid() {
			return carowneraid;
		}

		public String getFrom_lat() {
			return from_lat;
		}

		public String getFrom_lng() {
			return from_lng;
		}

		public String getTo_lat() {
			return to_lat;
		}

		public String getTo_lng() {
			return to_lng;
		}

	}
}
