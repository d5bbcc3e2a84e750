/*
 * Splits a raw Alipay result into resultStatus, memo and result; parse must run before the
 * getters, which return null until then or when raw is null.
 */
package com.cp.app.thr3.crypto;

/**
 * 支付宝返回结果，形如 resultStatus={9000};memo={...};result={...}。
 */
public class PayOutcome {

	private final String raw;
	private String resultStatus;
	private String memo;
	private String result;

	public PayOutcome(String raw) {
		this.raw = raw;
	}

	public void parse() {
		if (raw == null) {
			return;
		}
		// For "resultStatus={9000}", open is 12, key is "resultStatus" and value is "9000"; parts
		// not shaped key={...} and unknown keys are skipped, and a repeated key keeps its last
		// value.
		for (String part : raw.split(";")) {
			int open = part.indexOf("={");
			if (open < 0 || !part.endsWith("}")) {
				continue;
			}
			String key = part.substring(0, open).trim();
			String value = part.substring(open + 2, part.length() - 1);
			if (key.equals("resultStatus")) {
				resultStatus = value;
			} else if (key.equals("memo")) {
				memo = value;
			} else if (key.equals("result")) {
				result = value;
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getMemo() {
		return memo;
	}

	public String getResult() {
		return result;
	}
}
