/*
 * Describes one order as shown in a business-type order list: who placed it, where it runs from
 * and to, its type, distance, amount, status, timestamps and contact details. Every field is a
 * String, including the flags, counts and distances, so values pass through exactly as they were
 * set. Several flags encode yes or no as "0" or "1", and groupsign together with isturn and isback
 * marks round-trip orders. The class only stores values and derives nothing from them.
 */
package com.cp.app.dto.carowner;

import com.cp.app.dto.BaseDto;

public class ResponseBizTypeOrderDto extends BaseDto {

    private String orderid;
    private String biztypeid;
    private String nickname;
    private String location_from;
    private String location_to;
    private String biztypename;
    /**
     * distance is the trip length, separate from betweendistance below, which is the gap to the
     * passenger; neither is computed from the other here.
     */
    private String distance;
    private String amount;
    /**
     * The status is opaque text here, and this class checks no allowed values.
     */
    private String orderstatus;
    /**
     * servertime and createtime are both plain strings, so any elapsed-time figure needs both
     * parsed into one format first.
     */
    private String servertime;
    private String createtime;
    private String go_time;
    private String voipaccount;
    private String photopath;
    private String isbid;//是否抢单
    private String passenger_num;//乘客人数
    private String betweendistance;//与乘客的距离
    private String passengeraid;//乘客keyid
    /**
     * Since the flags are strings, compare them with "1".equals(isbig) rather than ==, which tests
     * identity; a null value then counts as not set.
     */
    private String isbig;//是否大巴  0非大巴 1大巴
    /**
     * Per the field notes, a round-trip order has isturn "1" and a non-empty groupsign, and isback
     * tells the return leg ("1") from the outgoing one ("0"); a one-way order has isturn "0".
     */
    private String isturn;//是否往返程单 0否 1是
    private String isback;//是否返程单 0否 1是
    private String groupsign;//往返程不为空
    
    
    
	public String getGroupsign() {
		return groupsign;
	}

	public void setGroupsign(String groupsign) {
		this.groupsign = groupsign;
	}

	public String getIsback() {
		return isback;
	}

	public void setIsback(String isback) {
		this.isback = isback;
	}

	public String getIsturn() {
		return isturn;
	}

	public void setIsturn(String isturn) {
		this.isturn = isturn;
	}

	public String getIsbig() {
		return isbig;
	}

	public void setIsbig(String isbig) {
		this.isbig = isbig;
	}

	public String getPhotopath() {
		return photopath;
	}

	public void setPhotopath(String photopath) {
		this.photopath = photopath;
	}

	public String getIsbid() {
		return isbid;
	}

	public void setIsbid(String isbid) {
		this.isbid = isbid;
	}

	public String getPassenger_num() {
		return passenger_num;
	}

	public void setPassenger_num(String passenger_num) {
		this.passenger_num = passenger_num;
	}

	public String getBetweendistance() {
		return betweendistance;
	}

	public void setBetweendistance(String betweendistance) {
		this.betweendistance = betweendistance;
	}

	public String getPassengeraid() {
		return passengeraid;
	}

	public void setPassengeraid(String passengeraid) {
		this.passengeraid = passengeraid;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getBiztypeid() {
        return biztypeid;
    }

    public void setBiztypeid(String biztypeid) {
        this.biztypeid = biztypeid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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

    public String getBiztypename() {
        return biztypename;
    }

    public void setBiztypename(String biztypename) {
        this.biztypename = biztypename;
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

    public String getVoipaccount() {
        return voipaccount;
    }

    public void setVoipaccount(String voipaccount) {
        this.voipaccount = voipaccount;
    }
}
