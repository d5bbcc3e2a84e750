/*
 * Carries one order-related message as a flat set of fields, covering the sender, the order and
 * route, the passengers, and the bid and price details. Every field except id is a String, so
 * amounts, counts and flags arrive as text and any parsing falls to the caller. Through BaseDto,
 * toString writes the object as JSON with each field's own name as the key. Renaming a field
 * therefore changes the key.
 */
package com.cp.app.dto;

import java.io.Serializable;

/**
 * Gson's default setting drops null fields, so any field never set is absent from the toString
 * output rather than written as null.
 */
public class ListenToOrderDto extends BaseDto implements Serializable{
	/**
	 * The only non-String field: it is null until setId and appears in the JSON as a number, while
	 * every other field appears as a string.
	 */
	private Integer id;// 消息id
	private String aid;// 自己id
	private String orderid;// 订单id
	private String photopath;// 头像
	private String nickname;// 昵称
	private String content;// 消息内容
	/**
	 * The unread count is kept as text, for example "3", so callers must parse it before adding to
	 * it or comparing it.
	 */
	private String msgnumber;// 未读消息数量
	private String createtime;// 创建时间
	private String location_from;// 起点
	private String location_to;// 终点
	private String go_time;
	/**
	 * The amount is kept apart from dealamount; setting one never changes the other.
	 */
	private String amount;// 订单金额
	private String biztypeid;// 方案编号
	private String btnstate;// 状态值
	private String passengeraid;// 乘客id
	private String voipaccount;// 乘客VoipAccount
	private String myrouteid;// 线路id
	private String passenger_num;// 乘客数量
	/**
	 * The setters store these flags as given; nothing here limits them to a fixed set of values.
	 */
	private String isbid;// 是否竞价
	private String bidlastinfo;// 竞价基础信息
	private String dealamount;// 成交价格
	private String groupsign;// 标志信息
	private String isbig;// 是否大巴车
	/**
	 * The distance is kept as text, so a sort on the raw value puts "10" before "9"; parse it
	 * before ordering.
	 */
	private String betweendistance; // 距离
	private String cmd;// 社会化互动类型
	/**
	 * bizType is a separate field from biztypeid, and nothing here copies one into the other.
	 */
	private String bizType;
	private String inviteId;

	public String getBetweendistance() {
		return betweendistance;
	}

	public void setBetweendistance(String betweendistance) {
		this.betweendistance = betweendistance;
	}

	public String getIsbig() {
		return isbig;
	}

	public void setIsbig(String isbig) {
		this.isbig = isbig;
	}

	public String getGroupsign() {
		return groupsign;
	}

	public void setGroupsign(String groupsign) {
		this.groupsign = groupsign;
	}

	public String getIsbid() {
		return isbid;
	}

	public void setIsbid(String isbid) {
		this.isbid = isbid;
	}

	public String getBidlastinfo() {
		return bidlastinfo;
	}

	public void setBidlastinfo(String bidlastinfo) {
		this.bidlastinfo = bidlastinfo;
	}

	public String getDealamount() {
		return dealamount;
	}

	public void setDealamount(String dealamount) {
		this.dealamount = dealamount;
	}
	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getPhotopath() {
		return photopath;
	}

	public void setPhotopath(String photopath) {
		this.photopath = photopath;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMsgnumber() {
		return msgnumber;
	}

	public void setMsgnumber(String msgnumber) {
		this.msgnumber = msgnumber;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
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

	public String getGo_time() {
		return go_time;
	}

	public void setGo_time(String go_time) {
		this.go_time = go_time;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getBiztypeid() {
		return biztypeid;
	}

	public void setBiztypeid(String biztypeid) {
		this.biztypeid = biztypeid;
	}

	public String getBtnstate() {
		return btnstate;
	}

	public void setBtnstate(String btnstate) {
		this.btnstate = btnstate;
	}

	public String getVoipaccount() {
		return voipaccount;
	}

	public void setVoipaccount(String voipaccount) {
		this.voipaccount = voipaccount;
	}

	public String getMyrouteid() {
		return myrouteid;
	}

	public void setMyrouteid(String myrouteid) {
		this.myrouteid = myrouteid;
	}

	public String getPassengeraid() {
		return passengeraid;
	}

	public void setPassengeraid(String passengeraid) {
		this.passengeraid = passengeraid;
	}

	public String getPassenger_num() {
		return passenger_num;
	}

	public void setPassenger_num(String passenger_num) {
		this.passenger_num = passenger_num;
	}

	public String getCmd() {
		return cmd;
	}

	public void setCmd(String cmd) {
		this.cmd = cmd;
	}

	public String getBizType() {
		return bizType;
	}

	public void setBizType(String bizType) {
		this.bizType = bizType;
	}

	public String getInviteId() {
		return inviteId;
	}

	public void setInviteId(String inviteId) {
		this.inviteId = inviteId;
	}

}
