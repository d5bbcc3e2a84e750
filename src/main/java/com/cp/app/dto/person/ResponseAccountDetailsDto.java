/*
 * One wallet entry made of title, money and createtime, all Strings with getters and setters.
 */
package com.cp.app.dto.person;

import com.cp.app.dto.BaseDto;

/**
 * 钱包收支明细的一项。
 */
public class ResponseAccountDetailsDto extends BaseDto {
	private String title;
	/**
	 * The amount is text, so it keeps the sign and decimals exactly as the reply wrote them. Parse
	 * with new BigDecimal before summing.
	 */
	private String money;
	private String createtime;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
}
