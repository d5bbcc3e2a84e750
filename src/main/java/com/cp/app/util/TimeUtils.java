/*
 * Static date and time helpers that work in the default time zone: they format the current time
 * and given strings, build relative and countdown text for display, check do-not-disturb settings
 * read from AppPrefs, and guard against repeated clicks. isDisturbAllowed calls isInQuietPeriod,
 * which uses getWeekDayIndex and isTimeInRange. lastClickTime is the only state, and every caller
 * of isDebounced shares it.
 */
package com.cp.app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.text.style.TextAppearanceSpan;

import com.cp.app.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 时间工具类
 */
@SuppressLint("SimpleDateFormat")
public class TimeUtils
{
	/**
	 * 判断当前是否是GMT+8时区
	 * 
	 * @return 当前是GMT+8时区返回true,否则返回false
	 */
	public static boolean isGmt8Zone()
	{
		TimeZone timeZone = TimeZone.getDefault();

		// True only for a raw offset of 28,800,000 ms with no daylight saving, so a +8 zone that
		// observes DST returns false.
		return timeZone.getRawOffset() == 8 * 60 * 60 * 1000 && !timeZone.useDaylightTime();
	}

	/**
	 * 时区转换时间
	 * 
	 * @param time
	 *            时间
	 * @param srcTimeZone
	 *            源时区
	 * @param descTimeZone
	 *            目的时区
	 * @return
	 */
	public static Date convertTimeZone(Date time, TimeZone srcTimeZone,
			TimeZone descTimeZone)
	{
		Date ret = null;

		if (time != null)
		{
			// Offsets are taken at the given instant, so each zone's DST at that moment counts.
			// Example: a source of +8 h and a target of 0 give an interval of 8 h, and the result
			// is 8 h earlier. A null time returns null.
			int srcOffset = srcTimeZone.getOffset(time.getTime());
			int descOffset = descTimeZone.getOffset(time.getTime());

			int interval = srcOffset - descOffset;
			ret = new Date(time.getTime() - interval);
		}

		return ret;
	}

	/**
	 * 把某个给定时间字符串根据空格分隔成时间各个部分.如'5-9 9:30'变成'05-09 09:30'.
	 * 
	 * @param time
	 *            要格式化的时间字符串
	 * @return 返回根据空格分区格式化好的时间字符串,返回null则表示格式化失败或参数不合法
	 */
	public static String formatTimeParts(String time)
	{
		String ret = null;
		StringBuilder formated = new StringBuilder();

		try
		{
			if (StringUtils.isBlank(time))
			{
				return ret;
			}

			// Sections with neither '-' nor ':' are dropped. A time section always gets a leading
			// space, so a lone time section starts with a space, and several date sections are
			// joined with nothing between them.
			String[] sections = time.split(" ");
			if (sections.length > 0)
			{
				// 月份之间描述
				for (String section : sections)
				{
					if (section.indexOf("-") != -1) // 表示月份的
					{
						String[] monthsAndDays = section.split("-");
						for (int j = 0; j < monthsAndDays.length; j++)
						{
							formated.append(StringUtils.padLeadingZero(
									monthsAndDays[j]));
							if (j < (monthsAndDays.length - 1))
							{
								formated.append("-");
							}
						}
					}
					else if (section.indexOf(":") != -1) // 表示时间的
					{
						formated.append(" ");
						String[] hoursAndMinutes = section.split(":");
						for (int j = 0; j < hoursAndMinutes.length; j++)
						{
							formated.append(StringUtils.padLeadingZero(
									hoursAndMinutes[j]));
							if (j < (hoursAndMinutes.length - 1))
							{
								formated.append(":");
							}
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			// Any exception returns null rather than a partial string, as blank input does.
			e.printStackTrace();
			return ret;
		}

		ret = formated.toString();
		return ret;
	}

	/**
	 * 检测某年是否闰年.
	 * 
	 * @param year
	 *            某年
	 * @return 闰年返回true,否则返回false
	 */
	public static boolean isLeapYear(int year) {
		// 普通方法：四年一闰，百年不闰，四百年再闰
		boolean b = (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0);
		// Example: 1900 is divisible by 100 but not by 400, so it returns false; 2000 is divisible
		// by 400, so it returns true.
		return b;
	}

	/**
	 * 获取当前年
	 * 
	 * @param context
	 *            上下文环境
	 * @return 当前年字符串
	 */
	public static String getYear(Context context)
	{
		long time = (new Date()).getTime();
		StringBuilder buf = new StringBuilder();
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		Date date = new Date(time);
		// Returns the four-digit year of the current instant in the default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
		buf.append(DateUtils
				.formatDateTime(context, time, 149).replaceAll(" ", ""));
		return sdf.format(date);
	}

	/**
	 * 获取当前月
	 * 
	 * @param context
	 *            上下文环境
	 * @return 当前月字符串
	 */
	public static String getMonth(Context context)
	{
		long time = (new Date()).getTime();
		StringBuilder buf = new StringBuilder();
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		Date date = new Date(time);
		// Returns a two-digit month from 01 to 12.
		SimpleDateFormat sdf = new SimpleDateFormat("MM");
		buf.append(DateUtils
				.formatDateTime(context, time, 149).replaceAll(" ", ""));
		return sdf.format(date);
	}

	/**
	 * 获取当前日
	 * 
	 * @param context
	 *            上下文环境
	 * @return 当前日字符串
	 */
	public static String getDay(Context context)
	{
		long time = (new Date()).getTime();
		StringBuilder buf = new StringBuilder();
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		Date date = new Date(time);
		SimpleDateFormat sdf = new SimpleDateFormat("dd");
		buf.append(DateUtils
				.formatDateTime(context, time, 149).replaceAll(" ", ""));
		return sdf.format(date);
	}

	/**
	 * 获取当前小时
	 * 
	 * @param context
	 *            上下文环境
	 * @return 当前小时
	 */
	public static String getHour(Context context)
	{
		long time = (new Date()).getTime();
		StringBuilder buf = new StringBuilder();
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		Date date = new Date(time);
		// HH gives the 24-hour value, 00 to 23.
		SimpleDateFormat sdf = new SimpleDateFormat("HH");
		buf.append(DateUtils
				.formatDateTime(context, time, 149).replaceAll(" ", ""));
		return sdf.format(date);
	}

	/**
	 * 获取当前分钟
	 * 
	 * @param context
	 *            上下文环境
	 * @return 当前分钟
	 */
	public static String getMinute(Context context)
	{
		long time = (new Date()).getTime();
		StringBuilder buf = new StringBuilder();
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		Date date = new Date(time);
		SimpleDateFormat sdf = new SimpleDateFormat("mm");
		buf.append(DateUtils
				.formatDateTime(context, time, 149).replaceAll(" ", ""));
		return sdf.format(date);
	}

	/**
	 * 获取完整日期(包括时分秒)
	 * 
	 * @param context
	 *            上下文环境
	 * @return 格式化为 yyyy-MM-dd HH:mm:ss 形式的时间字符串
	 */
	public static String getFullDateTime(Context context){
		long time = (new Date()).getTime();
		StringBuilder buf = new StringBuilder();
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		Date date = new Date(time);
		// Uses the same pattern that parseToSeconds accepts, so this output can be parsed back.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		buf.append(DateUtils
				.formatDateTime(context, time, 149).replaceAll(" ", ""));
		return sdf.format(date);
	}
	/**
	 * 获取当前系统时间
	 * @return  格式化为 HH:mm:ss 形式的时间字符串
	 * 
	 */
	public static String getCurrentTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		return sdf.format(new Date());
	}

	/**
	 * 获取当前系统日期时间(精确到毫秒)
	 * @return 毫秒数(与System.currentTimeMillis()等效)
	 * @see System#currentTimeMillis()
	 */
	public static long getCurrentMillis()
	{
		return (new Date()).getTime();
	}

	/**
	 * 日期带星期
	 * @param times
	 * @return 返回时间(日期带星期和时间)
	 */
	public static String formatDateWithWeek(String times){
		DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String mon = "";
		String day = "";

		// times must have at least 16 characters in the form yyyy-MM-dd HH:mm; shorter text throws
		// StringIndexOutOfBoundsException.
		String str2 = times.substring(0, 10);
		String monthThre = times.substring(5, 6);
		String dayThre = times.substring(8,9);
		// The leading zero is dropped from day and month, so 05 becomes 5日 while 12 stays 12日.
		if (dayThre.equals("0"))
		{
			day = times.substring(9, 10) + "日";
		}
		else
		{
			day = times.substring(8, 10) + "日";
		}
		if (monthThre.equals("0"))
		{
			mon = times.substring(6, 7) + "月";
		}
		else
		{
			mon = times.substring(5, 7) + "月";
		}
			try
			{
				sdf.parse(str2);
			} catch (ParseException e)
			{
				e.printStackTrace();
			}
			// java.sql.Date.valueOf throws IllegalArgumentException for text that is not in
			// yyyy-[m]m-[d]d form.
			java.sql.Date date1 = java.sql.Date.valueOf(str2);
			String[] weekDays = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
			Calendar cal = Calendar.getInstance(); // 获得一个日历
			cal.setTime(date1); // 设置当前日期
			// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes weekDays
			// directly.
			int week = cal.get(Calendar.DAY_OF_WEEK) - 1; // 时间数组从0开始
			if (week < 0) {
				week = 0;
			}
			// Characters 10 to 15 are the space and HH:mm, so the result is month, day, weekday in
			// parentheses, then the time.
			str2 = mon + day + "(" + weekDays[week] + ")" + times.substring(10, 16);
			System.out.println(times);
		return str2;
	}

	/**
	 * 将日期格式为“yyyy-MM-dd HH:mm:ss”的日期时间字符串改为过滤到秒的UNIX时间戳表示形式
	 * @param dateAndtime 要转换的日期时间
	 * @return 返回过滤到秒的UNIX时间戳
	 */
	public static long parseToSeconds(String dateAndtime)
	{
		// Parses in the default time zone. An unparseable string becomes an
		// IllegalArgumentException, and dividing by 1000 drops the milliseconds.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try
		{
			date = dateFormat.parse(dateAndtime);
		}
		catch (ParseException e)
		{
			throw new IllegalArgumentException(e);
		}
		return date.getTime() / 1000;
	}

	public static SpannableStringBuilder buildCountdownText(Context context, long timeMs) {
		SpannableStringBuilder spanBuilder = new SpannableStringBuilder();

		Resources res = context.getResources();

		// Seconds and milliseconds are discarded. Example: 90,061,000 ms is 90,061 s, giving 1
		// day, 1 hour and 1 minute and the text " S 1 天01 时 01 分", where S is the surplus string.
		// A zero day count leaves out the day pair.
		long time = timeMs / 1000;
		long days = time / (24 * 3600);
		long hours = time % (24 * 3600) / 3600;
		long minutes = time % 3600 / 60;
		appendSpanPair(context, spanBuilder, "", res.getString(R.string.surplus) + " ");
		String daysString = Long.toString(days);
		if (!daysString.equals("0"))
		{
			appendSpanPair(context, spanBuilder, daysString, "天");
		}
		String hoursString = Long.toString(hours);
		// Hours and minutes are padded to two digits. Hours stay below 24 because whole days are
		// removed first.
		if (hoursString.length() == 1)
		{
			hoursString = "0" + hoursString;
		}
		appendSpanPair(context, spanBuilder, hoursString, "时");
		String minutesString = Long.toString(minutes);
		if (minutesString.length() == 1)
		{
			minutesString = "0" + minutesString;
		}
		appendSpanPair(context, spanBuilder, ' ' + minutesString, "分");

		return spanBuilder;
	}

	/**
	 * Appends value, a space and then caption, and styles value and caption with two different
	 * text appearances while the space stays unstyled. EXCLUSIVE_EXCLUSIVE keeps text appended
	 * later from taking either span.
	 */
	private static void appendSpanPair(Context context, SpannableStringBuilder builder,
			String value, String caption) {
		int start = builder.length();
		builder.append(value);
		builder.setSpan(new TextAppearanceSpan(context, R.style.normalGray12_span_left),
				start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.append(' ');
		start = builder.length();
		builder.append(caption);
		builder.setSpan(new TextAppearanceSpan(context, R.style.normalGray9_span_right),
				start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	@SuppressLint("SimpleDateFormat")
	public static String formatRelativeTime(Context context, long thanTimeSeconds,
			long nowTimeSeconds) {
		// Both arguments are in seconds and are converted to milliseconds. nowTimeSeconds is used
		// only to decide whether the year matches.
		Date thanDate = new Date(thanTimeSeconds * 1000);
		SimpleDateFormat thatFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String now = thatFormat.format(new Date(nowTimeSeconds * 1000));
		String than = thatFormat.format(thanDate);

		String result = new DateFormatter("@", "yyyy-MM-dd HH:mm").format(thanDate);
		// A first result that contains 秒前 or 分钟前 is returned as is. Otherwise the time is
		// reformatted with the ## pattern and reduced below.
		if (result.indexOf("秒前") < 0 && result.indexOf("分钟前") < 0) {
			result = new DateFormatter("## HH:mm", "yyyy-MM-dd HH:mm").format(thanDate);
			if (result.indexOf("今天") >= 0) {
				// Drops the first three characters, which leaves HH:mm when the text starts with
				// 今天 and a space.
				result = result.substring(3);
			} else if (result.indexOf("昨天") >= 0) {
				// Keeps the first two characters, which are the bare 昨天 when that word leads the
				// text.
				result = result.substring(0, 2);
			} else {
				// Compares the yyyy prefixes of both formatted strings: the same year shows MM-dd,
				// otherwise yyyy-MM-dd.
				if (now.substring(0, 4).equals(than.substring(0, 4))) {
					result = new SimpleDateFormat("MM-dd").format(thanDate);
				} else {
					result = new SimpleDateFormat("yyyy-MM-dd").format(thanDate);
				}
			}
		}
		return result;
	}

	/**
	 * 判断在当前时间是否弹出推送消息
	 * @param context 上下文环境
	 * @return 允许弹出推送消息返回true,否则返回false
	 */
	public static boolean isDisturbAllowed(Context context)
	{
		boolean isAllow = true;
		String mode = AppPrefs.getPushMessageState(context);
		String state = AppPrefs.getUserState(context);
		String time = AppPrefs.getPushMessageTime(context);
		String DATE3 = "免打扰";
		// A user state equal to 免打扰 blocks all pushes, whatever the quiet-time settings are.
		if (state.equals(DATE3))
		{
			isAllow = false;
		}
		else
		{
			// 重复方式：工作日 1，双休日 2，每天 3，其他不设安静时间
			isAllow = !isInQuietPeriod(java.util.Arrays.asList("工作日", "双休日", "每天").indexOf(mode) + 1, time);
		}
		return isAllow;
	}

	/**
	 * 判断时间是否位于安静时间段内
	 * @param mode 设置模式(1:工作日设置,2:周末设置,3:每天设置,其他值及不在所设日子返回false)
	 * @param da 时间段字符串,形如：8:15-9:00
	 * @return 时间位于安静时间返回true,否则返回false
	 */
	private static boolean isInQuietPeriod(int mode, String da)
	{
		boolean isQuietPeriod = false;
		// 拆分字符串,如 8:15-9:00变成以: -分割的4个元素
		da = da.replace("-", ":");
		String[] sections = da.split(":");
		int hourStart = Integer.parseInt(sections[0]);
		int minuteStart = Integer.parseInt(sections[1]);
		int hourEnd = Integer.parseInt(sections[2]);
		int minuteEnd = Integer.parseInt(sections[3]);

		switch (mode)
		{
			// Weekday indexes 1 to 5 count as working days. Case 2 treats 0 (Sunday) and 6
			// (Saturday) as the weekend.
			case 1:
				if (TimeUtils.getWeekDayIndex() != 0
						&& TimeUtils.getWeekDayIndex() != 6)
				{
					isQuietPeriod = isTimeInRange(hourStart, minuteStart,
							hourEnd, minuteEnd);
				}
				break;
			case 2:
				if (TimeUtils.getWeekDayIndex() == 0
						|| TimeUtils.getWeekDayIndex() == 6)
				{
					isQuietPeriod = isTimeInRange(hourStart, minuteStart,
							hourEnd, minuteEnd);
				}
				break;

			case 3:
				isQuietPeriod = isTimeInRange(hourStart, minuteStart, hourEnd,
						minuteEnd);
				break;
		}
		return isQuietPeriod;
	}

	/**
	 * 判断时间hourStart:minuteStart-hourEnd:minuteEnd这个时间段内是否包括当前时间
	 * @param hourStart 开始小时
	 * @param minuteStart 开始分钟
	 * @param hourEnd 结束小时
	 * @param minuteEnd 结束分钟
	 * @return 当前时间在时间段内(含两端,结束早于开始时跨零点)返回true,否则返回false
	 */
	private static boolean isTimeInRange(int hourStart, int minuteStart,
			int hourEnd, int minuteEnd)
	{
		boolean isInRange = false;
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		Date d = new Date(System.currentTimeMillis());

		String da = sdf.format(d);
		String[] temp = da.split(":");
		int hour = Integer.parseInt(temp[0]);
		int minute = Integer.parseInt(temp[1]);
		// 比较当前时间是否在设置的时间范围内(按一天中的分钟数)
		int now = hour * 60 + minute, start = hourStart * 60 + minuteStart, end = hourEnd * 60 + minuteEnd;
		isInRange = start <= end ? start <= now && now <= end : now >= start || now <= end;
		return isInRange;
	}

	/**
	 * 获得当前的星期几
	 * @return 当前的星期几的数值(1:星期一, 2:星期二, 3:星期三, 4:星期四, 5:星期五, 6:星期六, 0:星期日)
	 */
	public static int getWeekDayIndex()
	{
		SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日    HH:mm:ss");// 设置日期格式
		Date d = new Date(System.currentTimeMillis());
		int[] weekDays = { 0, 1, 2, 3, 4, 5, 6 };
		Calendar cal = Calendar.getInstance(); // 获得一个日历
		cal.setTime(d); // 设置当前日期
		// Maps Sunday through Saturday to 0 through 6.
		int week = cal.get(Calendar.DAY_OF_WEEK) - 1; // 时间数组从0开始
		if (week < 0)
		{
			week = 0;
		}
		return weekDays[week];// "星期日", "星期一", "星期二", "星期三", "星期四", "星期五",
								// "星期六"

	}

	/**
	 * Time of the last accepted click. It starts at 0 and is shared by every caller.
	 */
	private static long lastClickTime;

	/**
	 * 判断是否发生了按钮重复点击事件
	 * @return 在1000毫秒内发生了重复点击事件返回true,否则返回false
	 */
	public static boolean isDebounced()
	{
		boolean isDebounced = true;

		long time = System.currentTimeMillis();

		// A call less than 1000 ms after the last accepted click returns true and leaves
		// lastClickTime unchanged, so the window is measured from the accepted click. Example:
		// after a click accepted at t, a call at t+600 returns true, and a call at t+1000 returns
		// false and becomes the new reference.
		if (time - lastClickTime < 1000)
		{
			isDebounced = true;
		}
		else
		{
			lastClickTime = time;
			isDebounced = false;
		}

		return isDebounced;
	}

}
