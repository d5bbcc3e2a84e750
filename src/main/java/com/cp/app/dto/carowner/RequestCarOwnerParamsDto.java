/*
 * Carries a driver-side request made of the shared app_info block plus one of three payload
 * blocks: a trip to publish, an order, or a route page query. Each block is its own field, so a
 * caller fills only the block its call needs and leaves the others null. The route query type is
 * an inner class, so it can only be built from an existing instance of this class.
 */
package com.cp.app.dto.carowner;

import com.cp.app.dto.BaseDto;
import com.cp.app.dto.RequestAppInfoDto;
import com.cp.app.dto.passenger.OrderInfo;

/**
 * 车主请求参数：app_info 加行程、订单或线路分页信息。
 */
public class RequestCarOwnerParamsDto extends BaseDto {

	private RequestAppInfoDto app_info;
	private PublishTripRouteDto trip_info;
	private OrderInfo order_info;
	/**
	 * Holds an inner-class instance, which keeps a hidden reference to the object that created it.
	 */
	private RequestPublishTripRouteInfoDto route_info;

	public RequestAppInfoDto getApp_info() {
		return app_info;
	}

	public void setApp_info(RequestAppInfoDto app_info) {
		this.app_info = app_info;
	}

	public PublishTripRouteDto getTrip_info() {
		return trip_info;
	}

	public void setTrip_info(PublishTripRouteDto trip_info) {
		this.trip_info = trip_info;
	}

	public OrderInfo getOrder_info() {
		return order_info;
	}

	public void setOrder_info(OrderInfo order_info) {
		this.order_info = order_info;
	}

	public RequestPublishTripRouteInfoDto getRoute_info() {
		return route_info;
	}

	public void setRoute_info(RequestPublishTripRouteInfoDto route_info) {
		this.route_info = route_info;
	}

	/** 线路分页查询（route_info），用 carOwnerParams.new RequestPublishTripRouteInfoDto() 创建 */
	public class RequestPublishTripRouteInfoDto {
		/**
		 * Both values are text, so a numeric page must be turned into a String before it is set.
		 */
		private String page;
		private String biztypeid;

		public String getPage() {
			return page;
		}

		public void setPage(String page) {
			this.page = page;
		}

		public String getBiztypeid() {
			return biztypeid;
		}

		public void setBiztypeid(String biztypeid) {
			this.biztypeid = biztypeid;
		}

	}

}
