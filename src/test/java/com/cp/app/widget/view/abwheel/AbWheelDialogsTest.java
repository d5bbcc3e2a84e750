/*
 * Robolectric tests that drive the wheel pickers built by AbWheelDialogs and read back what they
 * list and write. The first test opens the full time-picker dialog and reaches its wheels through
 * the dialog's content view. The other three build bare AbWheelView, Button and TextView objects
 * and hand them to the setup methods, with no dialog. Each test sets wheel positions with
 * setCurrentItem, clicks the confirm button and compares the target TextView's text or a toast.
 */
package com.cp.app.widget.view.abwheel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cp.app.R;
import com.cp.app.widget.view.PopDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.cp.app.AppTestBase.TestApp.class)
public class AbWheelDialogsTest {

	/**
	 * The dialog is added as a fragment, so the main looper is idled before looking it up under
	 * the tag "dialog"; without the idle the lookup could come back null.
	 */
	private View showTimePicker(FragmentActivity activity, TextView target) {
		AbWheelDialogs.showTimePicker(activity.getLayoutInflater(), target, activity, true, false);
		shadowOf(Looper.getMainLooper()).idle();
		return ((PopDialog) activity.getFragmentManager().findFragmentByTag("dialog")).getContentView();
	}

	@Test
	public void timePickerOpensHalfAnHourAheadAndRejectsEarlierTimes() {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		TextView target = new TextView(activity);
		// The expected preset is taken both before and after the dialog opens, so a minute that
		// ticks over in between still matches one of the two.
		Calendar before = Calendar.getInstance();
		before.add(Calendar.MINUTE, 30);
		View v = showTimePicker(activity, target);
		Calendar after = Calendar.getInstance();
		after.add(Calendar.MINUTE, 30);
		// The layout's wheels are taken by id and used, in this order, as the day, hour and minute
		// wheels.
		AbWheelView day = (AbWheelView) v.findViewById(R.id.wheelview_startHour);
		AbWheelView hour = (AbWheelView) v.findViewById(R.id.wheelview_startMin);
		AbWheelView minute = (AbWheelView) v.findViewById(R.id.wheelview_endHour);

		// 预设为现在 + 30 分钟；过了午夜就落在第二天
		int preset = hour.getCurrentItem() * 60 + minute.getCurrentItem();
		// Times are compared as minutes since midnight; at 23:45 the preset is 00:15, so the value
		// is 15.
		assertTrue(preset == before.get(Calendar.HOUR_OF_DAY) * 60 + before.get(Calendar.MINUTE)
				|| preset == after.get(Calendar.HOUR_OF_DAY) * 60 + after.get(Calendar.MINUTE));
		// Day index 0 means today and 1 means tomorrow; a now-plus-30 that crosses midnight lands
		// on a different day of year and expects index 1.
		assertEquals(after.get(Calendar.DAY_OF_YEAR) == Calendar.getInstance().get(Calendar.DAY_OF_YEAR) ? 0 : 1,
				day.getCurrentItem());

		// 今天、现在这一刻：不足 30 分钟，提示且不写入
		Calendar now = Calendar.getInstance();
		// Today at the current hour and minute is less than 30 minutes ahead, so confirming must
		// be refused.
		day.setCurrentItem(0);
		hour.setCurrentItem(now.get(Calendar.HOUR_OF_DAY));
		minute.setCurrentItem(now.get(Calendar.MINUTE));
		((Button) v.findViewById(R.id.ab_btn_set)).performClick();
		assertEquals("出发时间必须距离现在30分钟及以上", ShadowToast.getTextOfLatestToast());
		assertEquals("", target.getText().toString());

		// 两天后同一时刻：写入 "yyyy-MM-dd HH:mm"
		day.setCurrentItem(2);
		((Button) v.findViewById(R.id.ab_btn_set)).performClick();
		// The day wheel now sits at index 2 and the hour and minute wheels keep the current time.
		// A pick two days ahead at 8:05 gives the date, a space, then "08:05".
		Calendar picked = Calendar.getInstance();
		picked.add(Calendar.DAY_OF_MONTH, 2);
		String expected = new SimpleDateFormat("yyyy-MM-dd").format(picked.getTime())
				+ String.format(" %02d:%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
		assertEquals(expected, target.getText().toString());
	}

	@Test
	public void rangePickerListsEachDayOnceAndCrossesIntoNextYear() {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		AbWheelView day = new AbWheelView(activity);
		AbWheelView hour = new AbWheelView(activity);
		AbWheelView minute = new AbWheelView(activity);
		Button ok = new Button(activity);
		TextView target = new TextView(activity);

		// 2024 是闰年：2 月 20 日起，29 日只出现一次，之后接 3 月 1 日
		AbWheelDialogs.setupDateRangePicker(activity, target, day, hour, minute, ok, new Button(activity),
				2024, 2, 20, 0, 0, false, false, false);
		// Index 0 is 20 February, so index 8 is the 28th, 9 the 29th and 10 the 1st of March.
		assertEquals(Arrays.asList("2月 28日", "2月 29日", "3月 1日"),
				Arrays.asList(day.getAdapter().getItem(8), day.getAdapter().getItem(9), day.getAdapter().getItem(10)));

		// 12 月 20 日起：12 月之后接下一年的 1 月
		AbWheelDialogs.setupDateRangePicker(activity, target, day, hour, minute, ok, new Button(activity),
				2026, 12, 20, 0, 0, false, false, false);
		// The wheel lists 20–31 December at indices 0 to 11, then January from index 12, for 30
		// days in all.
		assertEquals(30, day.getAdapter().getItemsCount());
		assertEquals("1月 1日", day.getAdapter().getItem(12));
		day.setCurrentItem(12);
		hour.setCurrentItem(8);
		minute.setCurrentItem(5);
		ok.performClick();
		// With the range starting at 0:00, hour index 8 and minute index 5 mean 08:05, and the
		// year rolls over to 2027.
		assertEquals("2027-01-01 08:05", target.getText().toString());
	}

	@Test
	public void hourMinutePickerOffersEveryMinuteOfALaterHour() {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		AbWheelView hour = new AbWheelView(activity);
		AbWheelView minute = new AbWheelView(activity);
		Button ok = new Button(activity);
		TextView target = new TextView(activity);

		// 8:30 起：8 点从 30 分起，9 点从 0 分起
		AbWheelDialogs.setupHourMinutePicker(null, target, hour, minute, ok, new Button(activity), 8, 30, false);
		// Hour index 0 is 8 o'clock, and its minute list starts at 30.
		assertEquals("30", minute.getAdapter().getItem(0));
		hour.setCurrentItem(1);
		minute.setCurrentItem(5);
		ok.performClick();
		// Hour index 1 is 9 o'clock, whose minutes start at 0, so minute index 5 is 05; the
		// written text starts with a space.
		assertEquals(" 09:05", target.getText().toString());
	}

	@Test
	public void birthdayPickerGivesFebruaryOfALeapYear29Days() {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		AbWheelView year = new AbWheelView(activity);
		AbWheelView month = new AbWheelView(activity);
		AbWheelView day = new AbWheelView(activity);
		TextView target = new TextView(activity);
		Button ok = new Button(activity);

		// 与个人资料页相同的调用：年份滚轮从 100 年前到今年，初始为 2 月 1 日
		AbWheelDialogs.setupDatePicker(activity, target, year, month, day, ok, new Button(activity),
				2026, 2, 1, 2026, 2026, false);
		// The year wheel starts at index 0 for 1926, so a year's index is the year minus 1926. The
		// day count follows the selected year and month: February 2026 has 28 days.
		assertEquals(28, day.getAdapter().getItemsCount());
		year.setCurrentItem(2024 - 1926);
		assertEquals(29, day.getAdapter().getItemsCount());
		year.setCurrentItem(2025 - 1926);
		assertEquals(28, day.getAdapter().getItemsCount());
		// Month indices start at 0, so index 2 is March with 31 days, and index 1 is February.
		month.setCurrentItem(2);
		assertEquals(31, day.getAdapter().getItemsCount());

		year.setCurrentItem(2024 - 1926);
		month.setCurrentItem(1);
		// Day index 28 is the 29th, which only exists because 2024 is a leap year.
		day.setCurrentItem(28);
		ok.performClick();
		assertEquals("2024-02-29", target.getText().toString());
	}
}
