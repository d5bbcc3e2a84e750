/*
 * Formats one date against the current time, choosing per call between the relative, day-word and
 * fallback patterns.
 */
package com.cp.app.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 按模式格式化时间：模式 "@" 表示一小时内写成 "N秒前" / "N分钟前"；模式里的 "##" 在今天、昨天
 * 时写成 "今天" / "昨天"（如 "## HH:mm" 得 "今天 08:30"）。其余情况用 fallback 模式格式化。
 */
public class DateFormatter {

	private final String pattern;
	private final String fallback;

	public DateFormatter(String pattern, String fallback) {
		this.pattern = pattern;
		this.fallback = fallback;
	}

	public String format(Date date) {
		// Positive for a past date; for a future date the "@" branch is skipped and the fallback
		// applies.
		long diff = TimeUtils.getCurrentMillis() - date.getTime();
		if (pattern.equals("@") && diff >= 0) {
			// For diff 90000 this check fails and 90000 / 60000 gives "1分钟前"; from one hour on,
			// the fallback pattern is used.
			if (diff < 60 * 1000L) {
				return diff / 1000 + "秒前";
			}
			if (diff < 60 * 60 * 1000L) {
				return diff / (60 * 1000) + "分钟前";
			}
		} else if (pattern.contains("##")) {
			String day = null;
			Calendar today = Calendar.getInstance();
			Calendar than = Calendar.getInstance();
			than.setTime(date);
			if (sameDay(today, than)) {
				day = "今天";
			} else {
				// Calendar.add rolls across month and year ends, so on the first day of a year the
				// last day of the previous year still counts as yesterday.
				today.add(Calendar.DAY_OF_YEAR, -1);
				if (sameDay(today, than)) {
					day = "昨天";
				}
			}
			if (day != null) {
				// The word is wrapped in single quotes so SimpleDateFormat prints it as literal
				// text rather than reading it as pattern letters.
				return new SimpleDateFormat(pattern.replace("##", "'" + day + "'")).format(date);
			}
		}
		return new SimpleDateFormat(fallback).format(date);
	}

	private static boolean sameDay(Calendar a, Calendar b) {
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
				&& a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}
}
