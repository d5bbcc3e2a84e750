/*
 * Models the request for an order's state as three parts: order info with an order id and a deal
 * amount, app info, and driver info with a business type id and a page. Both nested types are
 * inner, non-static classes extending BaseDto, so each one needs an enclosing
 * RequestOrderStateListDto instance to be created.
 */
package com.cp.app.dto.carowner;

import com.cp.app.dto.BaseDto;
import com.cp.app.dto.RequestAppInfoDto;

public class RequestOrderStateListDto extends BaseDto {

    private RequestCarOwnerCallbackOrderInfoDto order_info;
    private RequestAppInfoDto app_info;
    private RequestCarOwnerDriverInfoDto driver_info;

    public RequestCarOwnerDriverInfoDto getDriver_info() {
		return driver_info;
	}

	public void setDriver_info(RequestCarOwnerDriverInfoDto driver_info) {
		this.driver_info = driver_info;
	}

	public RequestAppInfoDto getApp_info() {
        return app_info;
    }

    public void setApp_info(RequestAppInfoDto app_info) {
        this.app_info = app_info;
    }

    /**
     * Create it with outer.new RequestCarOwnerCallbackOrderInfoDto(). dealamount is a String and
     * is not checked as a number.
     */
    public class RequestCarOwnerCallbackOrderInfoDto extends BaseDto {
        private String orderid;
        private String dealamount;

        public String getOrderid() {
            return orderid;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        public String getDealamount() {
            return dealamount;
        }

        public void setDealamount(String dealamount) {
            this.dealamount = dealamount;
        }
    }

    public class RequestCarOwnerDriverInfoDto extends BaseDto {

        /**
         * This is a String, unlike the Integer biztypeid in RequestOrderListDto's driver info, so
         * callers comparing the two must convert one of them.
         */
        private String biztypeid;
        private String page;
		public String getBiztypeid() {
			return biztypeid;
		}
		public void setBiztypeid(String biztypeid) {
			this.biztypeid = biztypeid;
		}
		public String getPage() {
			return page;
		}
		public void setPage(String page) {
			this.page = page;
		}

    }

	public RequestCarOwnerCallbackOrderInfoDto getOrder_info() {
		return order_info;
	}

	public void setOrder_info(RequestCarOwnerCallbackOrderInfoDto order_info) {
		this.order_info = order_info;
	}
}
