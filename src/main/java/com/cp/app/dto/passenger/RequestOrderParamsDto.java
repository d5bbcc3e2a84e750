/*
 * Wraps an order request in two parts: app_info of type RequestAppInfoDto, and order_info with the
 * trip, price and bidding fields. The order part is an inner class, not a static nested one, so
 * each orderInfo is bound to an enclosing RequestOrderParamsDto and cannot be built on its own.
 * All order fields are text except biztypeid, and every setter stores its value as given with no
 * checks.
 */
package com.cp.app.dto.passenger;

import com.cp.app.dto.BaseDto;
import com.cp.app.dto.RequestAppInfoDto;

/**
 * 描述：订单信息表
 */
public class RequestOrderParamsDto extends BaseDto {

	/**
	 * Null until set; callers reading it must check for null before calling its getters.
	 */
	private orderInfo order_info;
	private RequestAppInfoDto app_info;
	public orderInfo getOrder_info() {
		return order_info;
	}
	public void setOrder_info(orderInfo order_info) {
		this.order_info = order_info;
	}
	public RequestAppInfoDto getApp_info() {
		return app_info;
	}
	public void setApp_info(RequestAppInfoDto app_info) {
		this.app_info = app_info;
	}

	/**
	 * Order fields sent with a new order request; created as order.new orderInfo().
	 */
	public class orderInfo {
		private String 	location_from;
		private String 	from_lng;
		private String  from_lat;
		private String  location_to;
		private String  to_lng;
		private String  to_lat;
		private String  passenger_num;
		private String  go_time;
		/**
		 * Primitive int, so an unset type reads as 0, whereas the Integer biztypeid in OrderInfo
		 * reads as null.
		 */
		private int  	  biztypeid;
		private String  amount;
		private String  content;
		private String  cityname;
		private String  taxiamount;
		private String  backtime;	//返程时间
		/**
		 * Text like the other order fields; the request carries it as given, and this class does
		 * not compute it from the coordinates.
		 */
		private String  distance;
		private String  isbid;		//是否参与竞价 （0:不参与    1:参与）
		private String  bidendtime;		//竞价结束时间
		private String otag; 		//出发地标签
		private String groupsign;
	

		public String getDistance() {
			return distance;
		}

		public void setDistance(String distance) {
			this.distance = distance;
		}

		public String getBacktime() {
			return backtime;
		}

		public void setBacktime(String backtime) {
			this.backtime = backtime;
		}

		public String getIsbid() {
			return isbid;
		}

		public void setIsbid(String isbid) {
			this.isbid = isbid;
		}

		/**
		 * One of two getters for passenger_num; getPasssenger_num further down returns the same
		 * field.
		 */
		public String getPassenger_num() {
			return passenger_num;
		}

		public String getTaxiamount() {
			return taxiamount;
		}
		public void setTaxiamount(String taxiamount) {
			this.taxiamount = taxiamount;
		}
		public String getLocation_from() {
			return location_from;
		}
		public void setLocation_from(String location_from) {
			this.location_from = location_from;
		}
		public String getFrom_lng() {
			return from_lng;
		}
		public void setFrom_lng(String from_lng) {
			this.from_lng = from_lng;
		}
		public String getFrom_lat() {
			return from_lat;
		}
		public void setFrom_lat(String from_lat) {
			this.from_lat = from_lat;
		}
		public String getLocation_to() {
			return location_to;
		}
		public void setLocation_to(String location_to) {
			this.location_to = location_to;
		}
		public String getTo_lng() {
			return to_lng;
		}
		public void setTo_lng(String to_lng) {
			this.to_lng = to_lng;
		}
		public String getTo_lat() {
			return to_lat;
		}
		public void setTo_lat(String to_lat) {
			this.to_lat = to_lat;
		}
	
		/**
		 * Reads passenger_num just as getPassenger_num does; setPassenger_num is the only setter
		 * for both names.
		 */
		public String getPasssenger_num() {
			return passenger_num;
		}
		public void setPassenger_num(String passenger_num) {
			this.passenger_num = passenger_num;
		}
		public String getGo_time() {
			return go_time;
		}
		public void setGo_time(String go_time) {
			this.go_time = go_time;
		}
		public int getBiztypeid() {
			return biztypeid;
		}
		public void setBiztypeid(int biztypeid) {
			this.biztypeid = biztypeid;
		}
		public String getAmount() {
			return amount;
		}
		public void setAmount(String amount) {
			this.amount = amount;
		}
		public String getContent() {
			return content;
		}
		public void setContent(String content) {
			this.content = content;
		}
		public String getCityname() {
			return cityname;
		}
		public void setCityname(String cityname) {
			this.cityname = cityname;
		}
		public String getBidendtime() {
			return bidendtime;
		}
		public void setBidendtime(String bidendtime) {
			this.bidendtime = bidendtime;
		}
		public String getGroupsign() {
			return groupsign;
		}
		public void setGroupsign(String groupsign) {
			this.groupsign = groupsign;
		}
		public String getOtag() {
			return otag;
		}
		public void setOtag(String otag) {
			this.otag = otag;
		}

	}

}
