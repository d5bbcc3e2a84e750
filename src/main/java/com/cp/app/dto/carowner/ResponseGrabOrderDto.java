/*
 * Describes one order in a grab-order response on the car-owner side: the passenger's id, nickname
 * and photo, the route, the type, the fare and status, plus the payment status and the amount
 * paid. It shares most of its fields with ResponseBizTypeOrderDto but has no round-trip, VOIP or
 * passenger-count fields, and adds paystatus and currentamount. All values are Strings that are
 * set and read only through getters and setters, with nothing derived or validated.
 */
package com.cp.app.dto.carowner;

import com.cp.app.dto.BaseDto;

public class ResponseGrabOrderDto extends BaseDto {

    /**
     * orderid and passengeraid are strings, so ids compare with equals, and a numeric id such as
     * 42 must be set as "42".
     */
    private String orderid;//订单ID
    private String passengeraid;//乘客的AID 标识
    private String nickname;//昵称
    private String photopath;//头像
    /**
     * go_time, servertime and createtime are all unparsed text, and no format is enforced here.
     */
    private String go_time;//出发时间
    private String location_from;//起始地
    private String location_to;//目的地
    private String biztypeid;//业务类型标识
    private String biztypename;//业务类型名称
    private String distance;//距离
    /**
     * amount is the order's fee, while currentamount is what was paid. They are stored separately
     * and may differ, and nothing here keeps them in step.
     */
    private String amount;//费用
    private String orderstatus;//订单状态
    private String servertime;//服务器时间
    private String createtime;//订单创建时间
    /**
     * isbid and isbig hold "0" or "1" as strings; test them with "1".equals(...) so that a null
     * flag reads as no.
     */
    private String isbid;//是否抢单
    private String isbig;//是否大巴  0非大巴 1大巴
    private String betweendistance;//与乘客的距离
    /**
     * paystatus is opaque text, and its values are not checked here.
     */
    private String paystatus;//支付状态
    private String currentamount;//支付金额
    

	public String getCurrentamount() {
		return currentamount;
	}

	public void setCurrentamount(String currentamount) {
		this.currentamount = currentamount;
	}

	public String getPaystatus() {
		return paystatus;
	}

	public void setPaystatus(String paystatus) {
		this.paystatus = paystatus;
	}

	public String getIsbid() {
		return isbid;
	}

	public void setIsbid(String isbid) {
		this.isbid = isbid;
	}

	public String getIsbig() {
		return isbig;
	}

	public void setIsbig(String isbig) {
		this.isbig = isbig;
	}

	public String getBiztypename() {
        return biztypename;
    }

    public void setBiztypename(String biztypename) {
        this.biztypename = biztypename;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getPassengeraid() {
        return passengeraid;
    }

    public void setPassengeraid(String passengeraid) {
        this.passengeraid = passengeraid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhotopath() {
        return photopath;
    }

    public void setPhotopath(String photopath) {
        this.photopath = photopath;
    }

    public String getGo_time() {
        return go_time;
    }

    public void setGo_time(String go_time) {
        this.go_time = go_time;
    }

    public String getLocation_from() {
        return location_from;
    }

    public void setLocation_from(String location_from) {
        this.location_from = location_from;
    }

    public String getLocation_to() {
        return location_to;
    }

    public void setLocation_to(String location_to) {
        this.location_to = location_to;
    }

    public String getBiztypeid() {
        return biztypeid;
    }

    public void setBiztypeid(String biztypeid) {
        this.biztypeid = biztypeid;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getOrderstatus() {
        return orderstatus;
    }

    public void setOrderstatus(String orderstatus) {
        this.orderstatus = orderstatus;
    }

    public String getServertime() {
        return servertime;
    }

    public void setServertime(String servertime) {
        this.servertime = servertime;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

	public String getBetweendistance() {
		return betweendistance;
	}

	public void setBetweendistance(String betweendistance) {
		this.betweendistance = betweendistance;
	}
}
