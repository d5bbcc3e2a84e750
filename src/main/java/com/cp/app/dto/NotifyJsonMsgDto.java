/*
 * Bean for one stored IM notification. cmd names the command, data holds its payload as an
 * unparsed string, createTime is a primitive long that defaults to 0, and aid is kept as given.
 */
package com.cp.app.dto;

/**
 * 收到的 IM 通知原文。
 */
public class NotifyJsonMsgDto {

	private int id;
	private String cmd;
	private String data;
	private long createTime;
	private String aid;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCmd() {
		return cmd;
	}

	public void setCmd(String cmd) {
		this.cmd = cmd;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

}
