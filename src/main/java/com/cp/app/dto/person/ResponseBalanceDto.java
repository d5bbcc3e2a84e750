/*
 * Holds one balance as a String. Parse with new BigDecimal before comparing, so "10.50" gives
 * 10.50.
 */
package com.cp.app.dto.person;

import com.cp.app.dto.BaseDto;

/**
 * 钱包余额（calculation_info）。
 */
public class ResponseBalanceDto extends BaseDto {
	private String balance;

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}
}
