/*
 * Holds a reply with ret and msg, up to three OrderInfo records (order_info, send_info and
 * route_info), three strings num1 to num3, and two string lists, order_find and order_wait. Each
 * field has a plain getter and setter, and the lists are stored and returned by reference.
 */
package com.cp.app.dto.passenger;

import com.cp.app.dto.BaseDto;

import java.util.List;

public class ResponseInviteOrderDto extends BaseDto {
   
	private String      ret;
    private String      msg;
    private OrderInfo   order_info;
    private String      num1;
    private String      num2;
    private String      num3;
    private OrderInfo   send_info;
    /**
     * Null until set; the getter returns null rather than an empty list, so callers must check
     * before iterating.
     */
    private List<String> order_find;
 	private List<String> order_wait;
 	private OrderInfo   route_info;
 	
	public List<String> getOrder_wait() {
		return order_wait;
	}
	public void setOrder_wait(List<String> order_wait) {
		this.order_wait = order_wait;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public OrderInfo getOrder_info() {
		return order_info;
	}
	public void setOrder_info(OrderInfo order_info) {
		this.order_info = order_info;
	}
	public OrderInfo getRoute_info() {
		return route_info;
	}
	public void setRoute_info(OrderInfo route_info) {
		this.route_info = route_info;
	}
	public String getRet() {
		return ret;
	}
	public void setRet(String ret) {
		this.ret = ret;
	}
	public OrderInfo getSend_info() {
		return send_info;
	}
	public void setSend_info(OrderInfo send_info) {
		this.send_info = send_info;
	}
	public String getNum1() {
		return num1;
	}
	public void setNum1(String num1) {
		this.num1 = num1;
	}
	public String getNum2() {
		return num2;
	}
	public void setNum2(String num2) {
		this.num2 = num2;
	}
	public String getNum3() {
		return num3;
	}
	public void setNum3(String num3) {
		this.num3 = num3;
	}
	public List<String> getOrder_find() {
		return order_find;
	}
	public void setOrder_find(List<String> order_find) {
		this.order_find = order_find;
	}

}
