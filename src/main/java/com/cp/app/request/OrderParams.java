/*
 * Turns order, payment and invite data into request parameter maps. Most builders wrap the app
 * info and one payload object under fixed keys, serialize them with a shared Gson, and return a
 * one-entry map keyed by the caller's name. buildOrderParams differs: it fills an inner orderInfo
 * through fillOrderInfo and stores the DTO's toString output under "orderadd_map".
 */
package com.cp.app.request;

import android.content.Context;

import com.cp.app.dto.LocationDto;
import com.cp.app.dto.passenger.OrderInfo;
import com.cp.app.dto.passenger.RequestInvateInfoParamsDto;
import com.cp.app.dto.passenger.RequestOrderParamsDto;
import com.cp.app.dto.passenger.RequestPayInfoParamsDto;
import com.cp.app.util.AppInfoProvider;
import com.cp.app.util.AppPrefs;
import com.cp.app.util.TimeUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class OrderParams {
	private static OrderParams instance;
	private Gson gson;

	public static OrderParams getInstance() {
		if (instance == null) {
			instance = new OrderParams();
		}
		return instance;
	}

	private OrderParams() {
		gson = new Gson();
	}

	public Map<String, String> buildOrderParams(Context context, String city, String address, LocationDto locationCur, LocationDto locationDest, String from, int biztypeid, String time,
			String times, String content, String groupsign, String otag, String alepayprice, String orderprice, String distance) {
		RequestOrderParamsDto order = new RequestOrderParamsDto();
		// Arguments are passed by position, so city fills fillOrderInfo's from slot, address fills
		// to, and this method's from becomes title, which picks the bus branch. orderInfo is an
		// inner class, so it is created through order.
		order.setOrder_info(fillOrderInfo(context, order.new orderInfo(), city, address, locationCur, locationDest, from, biztypeid, time, times, content,
				groupsign, otag, alepayprice, orderprice, distance));
		order.setApp_info(AppInfoProvider.getAppInfo());

		Map<String, String> mapRequest = new HashMap<String, String>();
		// The value is whatever RequestOrderParamsDto.toString produces, not the Gson output used
		// by the other builders.
		mapRequest.put("orderadd_map", order.toString());

		return mapRequest;
	}

	/**
	 * Both locations must be non-null, and so must title and times, because equals and isEmpty are
	 * called on them. Times take minute precision and gain ":00", so "08:30" becomes "08:30:00".
	 */
	public RequestOrderParamsDto.orderInfo fillOrderInfo(Context context, RequestOrderParamsDto.orderInfo orderInfo, String from, String to, LocationDto locationCur, LocationDto locationDest,
			String title, int biztypeid, String time, String times, String content, String groupsign, String otag, String alepayprice, String orderprice, String distance) {
		orderInfo.setLocation_from(from);
		orderInfo.setLocation_to(to);
		orderInfo.setFrom_lat(locationCur.getLatitude());
		orderInfo.setFrom_lng(locationCur.getLongitude());
		orderInfo.setTo_lat(locationDest.getLatitude());
		orderInfo.setTo_lng((locationDest.getLongitude()));
		orderInfo.setAmount(orderprice);

		String goTime = "";
		// bus orders leave now and carry their group data; others use the chosen time
		if (title.equals("bus_type")) {
			goTime = TimeUtils.getFullDateTime(context);

			orderInfo.setGroupsign(groupsign);
			orderInfo.setOtag(otag);
		} else {
			goTime = time + ":00";
			orderInfo.setGroupsign("");
			orderInfo.setOtag("");

		}

		// type 8 is sent as a bid on a type 4 order
		if (biztypeid == 8) {
			orderInfo.setIsbid("1");
			orderInfo.setBiztypeid(4);
			orderInfo.setBidendtime(times + ":00");
		} else if (biztypeid == 4) {
			if (!times.isEmpty())
				orderInfo.setBacktime(times + ":00");
			else
				orderInfo.setBacktime("");

			orderInfo.setIsbid("0");
			orderInfo.setBiztypeid(biztypeid);
		} else {
			orderInfo.setIsbid("0");
			orderInfo.setBiztypeid(biztypeid);
		}
		orderInfo.setGo_time(goTime);
		// Every order is sent with a passenger count of "1", and the city name comes from saved
		// preferences, not the city argument.
		orderInfo.setPassenger_num("1");
		orderInfo.setTaxiamount(alepayprice);
		orderInfo.setContent(content);
		orderInfo.setCityname(AppPrefs.getCurUserCity(context));
		orderInfo.setDistance(distance);

		return orderInfo;
	}

	/**
	 * Sends biztypeid 0 with the page number as text, so page 2 is sent as "2".
	 */
	public Map<String, String> buildOrderPageParams(Context context, int page, String paramsName) {
		Map<String, Object> mapParams = new HashMap<String, Object>();
		OrderInfo orderinfo = new OrderInfo();
		orderinfo.setBiztypeid(0);
		orderinfo.setPage(String.valueOf(page));

		mapParams.put("app_info", AppInfoProvider.getAppInfo());
		mapParams.put("order_info", orderinfo);

		String content = gson.toJson(mapParams);
		Map<String, String> mapRequest = new HashMap<String, String>();
		mapRequest.put(paramsName, content);

		return mapRequest;
	}
	
	

	/**
	 * Only orderid is set, and every other OrderInfo field keeps its default.
	 */
	public Map<String, String> buildOrderIdParams(Context context,String orderid, String paramsName) {
		Map<String, Object> mapParams = new HashMap<String, Object>();
		OrderInfo orderinfo = new OrderInfo();
		orderinfo.setOrderid(orderid);

		mapParams.put("app_info", AppInfoProvider.getAppInfo());
		mapParams.put("order_info", orderinfo);

		String content = gson.toJson(mapParams);
		Map<String, String> mapRequest = new HashMap<String, String>();
		mapRequest.put(paramsName, content);

		return mapRequest;
	}

	/**
	 * The caller's OrderInfo is serialized as it is, with no fields added or changed.
	 */
	public Map<String, String> buildOrderInfoParams(Context context, OrderInfo orderinfo, String paramsName) {
		Map<String, Object> mapParams = new HashMap<String, Object>();

		mapParams.put("app_info", AppInfoProvider.getAppInfo());
		mapParams.put("order_info", orderinfo);
		String content = gson.toJson(mapParams);
		Map<String, String> mapRequest = new HashMap<String, String>();
		mapRequest.put(paramsName, content);

		return mapRequest;
	}

	/**
	 * The amount is sent in the "money" field under "pay_info".
	 */
	public Map<String, String> buildPayParams(Context context, String orderid, String paramsName, String odrprice) {
		Map<String, Object> mapParams = new HashMap<String, Object>();

		RequestPayInfoParamsDto requestPayInfo = new RequestPayInfoParamsDto();
		requestPayInfo.setOrderid(orderid);
		requestPayInfo.setMoney(odrprice);

		mapParams.put("app_info", AppInfoProvider.getAppInfo());
		mapParams.put("pay_info", requestPayInfo);

		String content = gson.toJson(mapParams);
		Map<String, String> mapRequest = new HashMap<String, String>();
		mapRequest.put(paramsName, content);

		return mapRequest;
	}

	/**
	 * The invite payload goes under "order_info", the same key the order builders use, and carries
	 * both orderid and forderid.
	 */
	public Map<String, String> buildInvateParams(Context context, String orderid, String forderid, String paramsName) {
		Map<String, Object> mapParams = new HashMap<String, Object>();

		RequestInvateInfoParamsDto requestInvateInfo = new RequestInvateInfoParamsDto();
		requestInvateInfo.setOrderid(orderid);
		requestInvateInfo.setForderid(forderid);

		mapParams.put("app_info", AppInfoProvider.getAppInfo());
		mapParams.put("order_info", requestInvateInfo);

		String content = gson.toJson(mapParams);
		Map<String, String> mapRequest = new HashMap<String, String>();
		mapRequest.put(paramsName, content);

		return mapRequest;
	}
}
