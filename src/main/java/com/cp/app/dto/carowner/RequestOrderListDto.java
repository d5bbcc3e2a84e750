/*
 * Models a request for an order list as three nested parts: route info carrying a route id, app
 * info, and driver info carrying a business type id and a page. RouteInfoDto and RequestBizTypeDto
 * are inner, non-static classes, so each instance is bound to an enclosing RequestOrderListDto.
 */
package com.cp.app.dto.carowner;

import com.cp.app.dto.BaseDto;
import com.cp.app.dto.RequestAppInfoDto;

public class RequestOrderListDto extends BaseDto {

    private RouteInfoDto route_info;
    private RequestAppInfoDto app_info;
    private RequestBizTypeDto driver_info;

    public RouteInfoDto getRoute_info() {
        return route_info;
    }

    public void setRoute_info(RouteInfoDto route_info) {
        this.route_info = route_info;
    }

    public RequestAppInfoDto getApp_info() {
        return app_info;
    }

    public void setApp_info(RequestAppInfoDto app_info) {
        this.app_info = app_info;
    }

    public RequestBizTypeDto getDriver_info() {
		return driver_info;
	}

	public void setDriver_info(RequestBizTypeDto driver_info) {
		this.driver_info = driver_info;
	}

	/**
	 * Because it is non-static, it can only be created as outer.new RouteInfoDto() and never on
	 * its own.
	 */
	public class RouteInfoDto {
    	
    	private String myrouteid;

		public String getMyrouteid() {
			return myrouteid;
		}

		public void setMyrouteid(String myrouteid) {
			this.myrouteid = myrouteid;
		}

		
    }

    public class RequestBizTypeDto extends BaseDto {

        /**
         * This is an Integer, so a missing value is null rather than 0.
         */
        private Integer biztypeid;

        private String page;

        public Integer getBiztypeid() {
            return biztypeid;
        }

        public void setBiztypeid(Integer biztypeid) {
            this.biztypeid = biztypeid;
        }

        public String getPage() {
            return page;
        }

        public void setPage(String page) {
            this.page = page;
        }
    }


}
