/*
 * Gives each thread its own day SimpleDateFormat, since one instance must not be shared across
 * threads.
 */
package com.cp.app.util;

import java.text.SimpleDateFormat;

/**
 * 每个线程一个 "yyyy-MM-dd" 格式；StringUtils.getTodayNumber 去掉横线后按数字解析。
 */
class DayFormatLocal extends ThreadLocal<SimpleDateFormat> {

	@Override
	protected SimpleDateFormat initialValue() {
		return new SimpleDateFormat("yyyy-MM-dd");
	}
}
