/*
 * Carries one order record as a flat bean: origin and destination names and coordinates,
 * distances, price and bidding amounts, status fields, profile fields such as sex and age, car
 * details, and a list of ResponseInvitingInfoDto entries in invite_info. Every field is a String
 * except id and biztypeid, which are Integer, so numbers, times and 0/1 flags travel as text and
 * callers must parse them or compare them as strings. Each getter and setter only reads or writes
 * its field with no checks, so any field left unset reads as null. ResponseInviteOrderDto holds
 * instances of this class as its order, send and route info.
 */
package com.cp.app.dto.passenger;

import com.cp.app.dto.BaseDto;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable covers the whole record, so for Java serialization to succeed the runtime value of
 * every non-transient field must be serializable too, including each element of the invite_info
 * list.
 */
public class OrderInfo extends BaseDto implements Serializable {
    
	private String 		nickname;
    private String 		orderid;
    private String 		biztypename;
    private String 		go_time;
    /**
     * Integer rather than int, so an order without a business type keeps null here; unboxing a
     * null value, for example by using getBiztypeid() in arithmetic, throws NullPointerException.
     */
    private Integer 	biztypeid;
    private String 		distance;
    /**
     * All amount fields here, such as amount, taxiamount, driver_amount, startprice, currentamount
     * and next_amount, are plain text; this class enforces no number format, so a caller doing
     * price math must parse them and handle null or malformed values.
     */
    private String 		amount;
    /**
     * Text, not a number, so paging code must parse it first.
     */
    private String 		page;
	private String 		carowneraid;
	private String 		location_from;
	private String 		location_to;
	/**
	 * Both this and createtime are text in whatever format the sender used; this class neither
	 * parses nor validates them.
	 */
	private String      servertime;		//服务器当前时间
	private String      createtime;		//订单创建时间
	private String      sex;
	/**
	 * Age and sex are text, so an age comparison needs parsing first; the other profile fields
	 * such as emotion, constellation and occupation are free text with no checks.
	 */
	private String      age;
	private String      photopath;  	//照片路径		
	private String      comment;  		//司机对订单的评价	
	private String      between_distance;  		//与司机距离	
	private String      taxiamount;  			//多少元的即时单
	/**
	 * cstatus, paystatus, pstatus and orderstatus are four independent text fields; nothing in
	 * this class links them or limits them to a set of values, so setting one never changes
	 * another.
	 */
	private String      cstatus;
	private String      paystatus;
	private String      pstatus;
	private String      orderstatus;  		//订单状态
	private String      content;		//需求文案
	/**
	 * Longitude and latitude for both ends are text and null until set, so any distance
	 * calculation must parse all four first.
	 */
	private String      from_lng;
	private String      from_lat;
	private String      to_lng;
	private String      to_lat;
	/**
	 * Held as the string "0" or "1", not a boolean, so test it with equals("1"); the same holds
	 * for invitestatus, cancel, isback and isbig.
	 */
	private String      isbid;		//是否参与竞价 （0:不参与    1:参与）	
	private String      otag; 		//出发地标签
	private String      emotion; 		//情感状态
	private String      constellation; 		//星座
	private String      occupation; 		//职业
	private String      invitestatus; 		//邀请状态	0 未邀请    1 已邀请
	private String      car_modelname; 		//车型
	private String      car_carcolor; 		//颜色
	/**
	 * The seat count and passenger_num are both text, and nothing here checks that the passengers
	 * fit the seats.
	 */
	private String      seatnum; 			//座位数
	private String      carcity; 			//服务地区
	private String      carlisence; 		//车牌号
	private String      passenger_num; 	//乘车人数
    private String 		myrouteid; 		//邀请时间内司机赠送的路线id
    private String 		iscarowner; 	//是否为车主
    /**
     * Null until set rather than an empty list; the setter stores the caller's list itself and
     * getInvite_info returns that same object, so changes made through either reference show up in
     * this order.
     */
    private List<ResponseInvitingInfoDto> invite_info; 
    private String      driver_nickname;
    private String      driver_photopath;
    private String      sum;
    private String      driver_amount;
    private String      aid;	
    /**
     * A separate field from between_distance, with its own getter and setter; both appear in
     * toString, and setting one leaves the other unchanged.
     */
    private String      betweendistance;	//与出发地的距离
	private String      remind_state;	//气泡提示
    /**
     * Integer like biztypeid, so it can be null; it is a distinct value from the text orderid, and
     * neither is derived from the other here.
     */
    private Integer 	id;
    private String      voipaccount;		//司机环信账号
    private String      groupsign;			//颜色标识
    private String      pcomment;		//司机点评    
    private String startprice;		//起步价    
    private String discountamount;		//优惠信息    
    /**
     * Also text; nothing here compares it with servertime or checks that it lies after createtime.
     */
    private String 	bidendtime;		//截单时间
    private String      currentamount;		//当前竞价价格    
    private String      cancel;		//取消提醒(1：司机到达固定的次数  0:次数未达)
    private String      isback;		//返程单（0：非返程单， 1：返程单）
    private String      isbig;		//大额单（0：非大额单， 1：大额单）
    private String      activity_time;		//距离活动时间
    private String      next_amount;		//加价后的金额  
    /**
     * Carries the same comment as groupsign but is a separate field; only groupsign appears in
     * toString output.
     */
    private String      groupcolor;		//颜色标识	
    
    public String getGroupcolor() {
		return groupcolor;
	}

	public void setGroupcolor(String groupcolor) {
		this.groupcolor = groupcolor;
	}

	public String getCancel() {
		return cancel;
	}

	public void setCancel(String cancel) {
		this.cancel = cancel;
	}

	public String getIsback() {
		return isback;
	}

	public void setIsback(String isback) {
		this.isback = isback;
	}

	/**
	 * Prints every field in a fixed order except groupcolor, cancel and isback, which never
	 * appear; invite_info is rendered by the list's own toString, so each entry shows however
	 * ResponseInvitingInfoDto prints itself, and null fields print as the word null.
	 */
	@Override
	public String toString() {
		return "OrderInfo [id=" + id + ", carowneraid="
				+ carowneraid + ", nickname=" + nickname + ", orderid="
				+ orderid + ", location_from=" + location_from
				+ ", biztypename=" + biztypename + ", location_to="
				+ location_to + ", go_time=" + go_time + ", biztypeid="
				+ biztypeid + ", distance=" + distance + ", amount=" + amount
				+ ", page=" + page + ", servertime=" + servertime
				+ ", createtime=" + createtime + ", sex=" + sex + ", age="
				+ age + ", photopath=" + photopath + ", comment=" + comment
				+ ", between_distance=" + between_distance + ", taxiamount="
				+ taxiamount + ", cstatus=" + cstatus + ", paystatus="
				+ paystatus + ", pstatus=" + pstatus + ", orderstatus="
				+ orderstatus + ", content=" + content + ", from_lng="
				+ from_lng + ", from_lat=" + from_lat + ", to_lng=" + to_lng
				+ ", to_lat=" + to_lat + ", otag=" + otag + ", emotion="
				+ emotion + ", constellation=" + constellation
				+ ", occupation=" + occupation + ", invitestatus="
				+ invitestatus + ", betweendistance=" + betweendistance
				+ ", car_modelname=" + car_modelname + ", car_carcolor="
				+ car_carcolor + ", seatnum=" + seatnum + ", carcity="
				+ carcity + ", carlisence=" + carlisence + ", passenger_num="
				+ passenger_num + ", myrouteid=" + myrouteid + ", iscarowner="
				+ iscarowner + ", invite_info=" + invite_info
				+ ", driver_nickname=" + driver_nickname
				+ ", driver_photopath=" + driver_photopath + ", sum=" + sum
				+ ", driver_amount=" + driver_amount + ", aid=" + aid
				+ ", isbid=" + isbid + ", remind_state=" + remind_state
				+ ", voipaccount=" + voipaccount + ", groupsign=" + groupsign
				+ ", pcomment=" + pcomment + ", startprice=" + startprice
				+ ", discountamount=" + discountamount + ", bidendtime="
				+ bidendtime + ", currentamount=" + currentamount + ", isbig="
				+ isbig + ", activity_time=" + activity_time + ", next_amount="
				+ next_amount + "]";
	}

	public String getIsbig() {
		return isbig;
	}
	public void setIsbig(String isbig) {
		this.isbig = isbig;
	}
	public String getBidendtime() {
		return bidendtime;
	}
	public void setBidendtime(String bidendtime) {
		this.bidendtime = bidendtime;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getOrderid() {
		return orderid;
	}
	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	public String getBiztypename() {
		return biztypename;
	}
	public void setBiztypename(String biztypename) {
		this.biztypename = biztypename;
	}
	public String getGo_time() {
		return go_time;
	}
	public void setGo_time(String go_time) {
		this.go_time = go_time;
	}
	/**
	 * Returns the Integer as stored, which may be null; see the field note on unboxing.
	 */
	public Integer getBiztypeid() {
		return biztypeid;
	}
	public void setBiztypeid(Integer biztypeid) {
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
	public String getPage() {
		return page;
	}
	public void setPage(String page) {
		this.page = page;
	}
	public String getCarowneraid() {
		return carowneraid;
	}
	public void setCarowneraid(String carowneraid) {
		this.carowneraid = carowneraid;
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
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getAge() {
		return age;
	}
	public void setAge(String age) {
		this.age = age;
	}
	public String getPhotopath() {
		return photopath;
	}
	public void setPhotopath(String photopath) {
		this.photopath = photopath;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public String getBetween_distance() {
		return between_distance;
	}
	public void setBetween_distance(String between_distance) {
		this.between_distance = between_distance;
	}
	public String getTaxiamount() {
		return taxiamount;
	}
	public void setTaxiamount(String taxiamount) {
		this.taxiamount = taxiamount;
	}
	public String getCstatus() {
		return cstatus;
	}
	public void setCstatus(String cstatus) {
		this.cstatus = cstatus;
	}
	public String getPaystatus() {
		return paystatus;
	}
	public void setPaystatus(String paystatus) {
		this.paystatus = paystatus;
	}
	public String getPstatus() {
		return pstatus;
	}
	public void setPstatus(String pstatus) {
		this.pstatus = pstatus;
	}
	public String getOrderstatus() {
		return orderstatus;
	}
	public void setOrderstatus(String orderstatus) {
		this.orderstatus = orderstatus;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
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
	public String getIsbid() {
		return isbid;
	}
	public void setIsbid(String isbid) {
		this.isbid = isbid;
	}
	public String getOtag() {
		return otag;
	}
	public void setOtag(String otag) {
		this.otag = otag;
	}
	public String getEmotion() {
		return emotion;
	}
	public void setEmotion(String emotion) {
		this.emotion = emotion;
	}
	public String getConstellation() {
		return constellation;
	}
	public void setConstellation(String constellation) {
		this.constellation = constellation;
	}
	public String getOccupation() {
		return occupation;
	}
	public void setOccupation(String occupation) {
		this.occupation = occupation;
	}
	public String getInvitestatus() {
		return invitestatus;
	}
	public void setInvitestatus(String invitestatus) {
		this.invitestatus = invitestatus;
	}
	public String getBetweendistance() {
		return betweendistance;
	}
	public void setBetweendistance(String betweendistance) {
		this.betweendistance = betweendistance;
	}
	public String getCar_modelname() {
		return car_modelname;
	}
	public void setCar_modelname(String car_modelname) {
		this.car_modelname = car_modelname;
	}
	public String getCar_carcolor() {
		return car_carcolor;
	}
	public void setCar_carcolor(String car_carcolor) {
		this.car_carcolor = car_carcolor;
	}
	public String getSeatnum() {
		return seatnum;
	}
	public void setSeatnum(String seatnum) {
		this.seatnum = seatnum;
	}
	public String getCarcity() {
		return carcity;
	}
	public void setCarcity(String carcity) {
		this.carcity = carcity;
	}
	public String getCarlisence() {
		return carlisence;
	}
	public void setCarlisence(String carlisence) {
		this.carlisence = carlisence;
	}
	public String getPassenger_num() {
		return passenger_num;
	}
	public void setPassenger_num(String passenger_num) {
		this.passenger_num = passenger_num;
	}
	public String getMyrouteid() {
		return myrouteid;
	}
	public void setMyrouteid(String myrouteid) {
		this.myrouteid = myrouteid;
	}
	public String getIscarowner() {
		return iscarowner;
	}
	public void setIscarowner(String iscarowner) {
		this.iscarowner = iscarowner;
	}
	public List<ResponseInvitingInfoDto> getInvite_info() {
		return invite_info;
	}
	/**
	 * Accepts null, which makes getInvite_info return null again; no copy or validation is done.
	 */
	public void setInvite_info(List<ResponseInvitingInfoDto> invite_info) {
		this.invite_info = invite_info;
	}
	public String getDriver_nickname() {
		return driver_nickname;
	}
	public void setDriver_nickname(String driver_nickname) {
		this.driver_nickname = driver_nickname;
	}
	public String getDriver_photopath() {
		return driver_photopath;
	}
	public void setDriver_photopath(String driver_photopath) {
		this.driver_photopath = driver_photopath;
	}
	public String getSum() {
		return sum;
	}
	public void setSum(String sum) {
		this.sum = sum;
	}
	public String getDriver_amount() {
		return driver_amount;
	}
	public void setDriver_amount(String driver_amount) {
		this.driver_amount = driver_amount;
	}
	public String getAid() {
		return aid;
	}
	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getRemind_state() {
		return remind_state;
	}

	public void setRemind_state(String remind_state) {
		this.remind_state = remind_state;
	}

	/**
	 * May return null when no id was set.
	 */
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getVoipaccount() {
		return voipaccount;
	}

	public void setVoipaccount(String voipaccount) {
		this.voipaccount = voipaccount;
	}

	public String getGroupsign() {
		return groupsign;
	}

	public void setGroupsign(String groupsign) {
		this.groupsign = groupsign;
	}

	public String getPcomment() {
		return pcomment;
	}

	public void setPcomment(String pcomment) {
		this.pcomment = pcomment;
	}

	public String getStartprice() {
		return startprice;
	}

	public void setStartprice(String startprice) {
		this.startprice = startprice;
	}

	public String getDiscountamount() {
		return discountamount;
	}

	public void setDiscountamount(String discountamount) {
		this.discountamount = discountamount;
	}

	public String getCurrentamount() {
		return currentamount;
	}

	public void setCurrentamount(String currentamount) {
		this.currentamount = currentamount;
	}

	public String getActivity_time() {
		return activity_time;
	}

	public void setActivity_time(String activity_time) {
		this.activity_time = activity_time;
	}

	public String getNext_amount() {
		return next_amount;
	}

	/**
	 * Stored as given; this class does not compute it from amount or currentamount.
	 */
	public void setNext_amount(String next_amount) {
		this.next_amount = next_amount;
	}
}
