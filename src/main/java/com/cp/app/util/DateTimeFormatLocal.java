/*
 * Gives each thread its own date-time SimpleDateFormat, since one instance must not be shared
 * across threads.
 */
package com.cp.app.util;

import java.text.SimpleDateFormat;

/**
 * 每个线程一个 "yyyy-MM-dd HH:mm:ss" 格式（StringUtils.parseDate 用）。
 */
class DateTimeFormatLocal extends ThreadLocal<SimpleDateFormat> {

	@Override
	protected SimpleDateFormat initialValue() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}
}
