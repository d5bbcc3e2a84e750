package com.cp.app.util;

/**
 * 这个枚举类描述了3种模式：默认、时段和日期。
 */
enum DisplayMode {

	/**
	 * Package-private, so only code in com.cp.app.util can use it.
	 */
	DEAFULT, // 默认模式

	TIME, // 时段模式

	DAY;// 日期模式

}
