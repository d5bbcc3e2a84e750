/*
 * Builds bottom-anchored popup dialogs made of AbWheelView wheels for picking a list entry, a
 * repeat period with start and end times, a date, or a day plus hour and minute. The show* methods
 * inflate a layout, find its wheels and buttons, work out initial values, hand them to a matching
 * setup* method and then pass the view to DialogHelper.showPopDialogWithTransition. Each setup*
 * method gives every wheel an adapter, a start index and text styling, and builds the confirm and
 * cancel listeners around the same wheels and lists. Only setupDateRangePicker writes the two
 * static fields, so every call overwrites what the previous one left there.
 */
package com.cp.app.widget.view.abwheel;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cp.app.R;
import com.cp.app.base.BaseActivity;
import com.cp.app.util.AppPrefs;
import com.cp.app.util.DialogHelper;
import com.cp.app.util.StringUtils;
import com.cp.app.util.TimeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Helper class untuk menampilkan dialog picker (WheelView) seperti:
 * - List pilihan
 * - Repeat message config
 * - Picker tanggal/jam
 */
public class AbWheelDialogs {
    /**
     * Minute shown first by setupDateRangePicker: the clock minute plus 30, with 60 taken off on
     * overflow, so it lands in 0 to 59.
     */
    static int pendingValue2;
    /**
     * Hour shown first by setupDateRangePicker: the clock hour, plus one when the minute
     * overflows, wrapped into 0 to 23.
     */
    static int pendingValue;

    // ---------------------------------------------------------
    // PUBLIC API: dialog-level
    // ---------------------------------------------------------

    public static void showStringListPicker(Context context, LayoutInflater inf,
                                            TextView target, ImageView imgShow,
                                            TextView textShow, TextView typeShow) {
        // typeCache is declared null and never assigned, so the check below always passes and the
        // entries are read from the push_message_type array resource.
        String[] typeArray = null, typeCache = null;
        List<String> list = new ArrayList<String>();

        if (null == typeCache) {
            typeArray = context.getResources().getStringArray(R.array.push_message_type);
        }

        // list was just created empty, so this branch runs and copies every resource entry into
        // it.
        if (null == list || 0 == list.size()) {
            list = new ArrayList<String>();
            for (String s : typeArray) {
                list.add(s);
            }
        }

        // Blank target text preselects the first resource entry. Any other text is looked up with
        // indexOf in setupStringWheel, so text that is not in the array gives -1 as the start
        // index.
        String current = target.getText().toString().equals("") ?
                typeArray[0] : target.getText().toString();

        // Inflated with no parent, so the popup helper is the one that attaches the view.
        View v = inf.inflate(R.layout.ab_list_input, null);
        AbWheelView wav = (AbWheelView) v.findViewById(R.id.ab_wheel_view_text);
        Button btn = (Button) v.findViewById(R.id.ab_btn_set);

        // Wires the wheel and the confirm button. The confirm listener gets the same list, the
        // target and imgShow, but not textShow or typeShow.
        setupStringWheel(context, target, wav, btn, current, list,
                imgShow, textShow, typeShow);

        // The dialog is shown only after the wheel and listener are set, so it opens with its
        // start item already in place.
        DialogHelper.showPopDialogWithTransition(v, Gravity.BOTTOM);
    }

    /**
     * Shows a dialog for a daily time window: four wheels for start hour, start minute, end hour
     * and end minute, plus four radio buttons for the repeat mode.
     */
    public static void showRepeatPicker(Context context, LayoutInflater inf,
                                        TextView target, ImageView imgShow,
                                        TextView textShow) {
        // The cache and list variables start out null, so the hour and minute lists are always
        // rebuilt from the hours_array and minutes_array resources.
        String[] hourArray = null, hourCache = null;
        String[] minuteArray = null, minuteCache = null;
        List<String> hourList = null, minuteList = null;

        if (null == hourList) {
            hourList = new ArrayList<String>();
        }
        if (null == minuteList) {
            minuteList = new ArrayList<String>();
        }
        if (null == hourCache) {
            hourArray = context.getResources().getStringArray(R.array.hours_array);
        }
        if (null == minuteCache) {
            minuteArray = context.getResources().getStringArray(R.array.minutes_array);
        }

        if (null == hourList || 0 == hourList.size()) {
            for (String s : hourArray) {
                hourList.add(s);
            }
        }

        if (null == minuteList || 0 == minuteList.size()) {
            for (String s : minuteArray) {
                minuteList.add(s);
            }
        }

        View v = inf.inflate(R.layout.ab_per_timepost, null);
        RadioButton repeatNoRadioButton = (RadioButton) v.findViewById(R.id.ab_repeat_no);
        RadioButton repeatWorkdayRadioButton = (RadioButton) v.findViewById(R.id.ab_repeat_workday);
        RadioButton repeatHolidayRadioButton = (RadioButton) v.findViewById(R.id.ab_repeat_holiday);
        RadioButton repeatAlwaysRadioButton = (RadioButton) v.findViewById(R.id.ab_repeat_always);

        AbWheelView wheelViewStartHour = (AbWheelView) v.findViewById(R.id.wheelview_startHour);
        AbWheelView wheelViewStartMini = (AbWheelView) v.findViewById(R.id.wheelview_startMin);
        AbWheelView wheelViewEndHour = (AbWheelView) v.findViewById(R.id.wheelview_endHour);
        AbWheelView wheelViewEndMini = (AbWheelView) v.findViewById(R.id.wheelview_endMin);
        String fangraoTime = AppPrefs.getPushMessageTime(context);
        Button btn = (Button) v.findViewById(R.id.ab_btn_set);
        Button btn_no = (Button) v.findViewById(R.id.ab_btn_cancel);
        // The window text has the form "HH:MM-HH:MM", which rangePart splits on ':' and '-'. A
        // blank target gets a default built from the first hour and first minute entry for both
        // ends, so all four wheels start at index 0.
        String current = target.getText().toString().equals("") ?
                hourArray[0] + ":" + minuteArray[0] + "-" + hourArray[0] + ":" + minuteArray[0] :
                target.getText().toString();

        // The stored repeat state is compared against four fixed strings, and exactly one radio
        // button is checked. Any value that matches none of them checks the same button as "工作日".
        String repeat = AppPrefs.getPushMessageState(context);
        if (repeat.equals("无")) {
            repeatNoRadioButton.setChecked(true);
            repeatWorkdayRadioButton.setChecked(false);
            repeatHolidayRadioButton.setChecked(false);
            repeatAlwaysRadioButton.setChecked(false);
        } else if (repeat.equals("工作日")) {
            repeatNoRadioButton.setChecked(false);
            repeatWorkdayRadioButton.setChecked(true);
            repeatHolidayRadioButton.setChecked(false);
            repeatAlwaysRadioButton.setChecked(false);
        } else if (repeat.equals("双休日")) {
            repeatNoRadioButton.setChecked(false);
            repeatWorkdayRadioButton.setChecked(false);
            repeatHolidayRadioButton.setChecked(true);
            repeatAlwaysRadioButton.setChecked(false);
        } else if (repeat.equals("每天")) {
            repeatNoRadioButton.setChecked(false);
            repeatWorkdayRadioButton.setChecked(false);
            repeatHolidayRadioButton.setChecked(false);
            repeatAlwaysRadioButton.setChecked(true);
        } else {// 默认为工作日
            repeatNoRadioButton.setChecked(false);
            repeatWorkdayRadioButton.setChecked(true);
            repeatHolidayRadioButton.setChecked(false);
            repeatAlwaysRadioButton.setChecked(false);
        }

        // The confirm listener gets all four radio buttons, so it can read whichever one the user
        // left checked.
        setupRepeatWheels(context, target, wheelViewStartHour, wheelViewStartMini,
                wheelViewEndHour, wheelViewEndMini, btn, btn_no, current, hourList,
                minuteList, repeatNoRadioButton, repeatWorkdayRadioButton,
                repeatHolidayRadioButton, repeatAlwaysRadioButton, textShow);

        DialogHelper.showPopDialogWithTransition(v, Gravity.BOTTOM);
    }

    // ---------------------------------------------------------
    // Wheel-level setup
    // ---------------------------------------------------------

    public static void setupStringWheel(Context context, TextView target,
                                        AbWheelView wheelView, Button btn,
                                        String currentVal, List<String> dataList,
                                        ImageView imgShow, TextView textShow,
                                        TextView typeShow) {

        WheelAdapter adapter = new WheelAdapter(dataList, 6);
        wheelView.setAdapter(adapter);
        wheelView.setCyclic(false);
        wheelView.setCurrentItem(dataList.indexOf(currentVal));// 初始化时显示的数据
        wheelView.setValueTextSize(35);
        wheelView.setLabelTextSize(35);
        wheelView.setLabelTextColor(0x80000000);

        // - Register Listener
        btn.setOnClickListener(new ListConfirmListener(wheelView, dataList, target,
                context, imgShow));
    }

    /**
     * Each of the four wheels gets its own adapter. The two hour wheels share mHourList and the
     * two minute wheels share mMinuteList. The start item of each wheel is the index, within the
     * shared list, of the matching part of currentVal.
     */
    public static void setupRepeatWheels(Context context, TextView target,
                                         AbWheelView wheelViewStartHour, AbWheelView wheelViewStartMini,
                                         AbWheelView wheelViewEndHour, AbWheelView wheelViewEndMini,
                                         Button btn, Button btn_no, String currentVal,
                                         List<String> mHourList, List<String> mMinuteList,
                                         RadioButton repeatNoRadioButton,
                                         RadioButton repeatWorkdayRadioButton,
                                         RadioButton repeatHolidayRadioButton,
                                         RadioButton repeatAlwaysRadioButton,
                                         TextView textShow) {

        WheelAdapter startHourAdapter = new WheelAdapter(mHourList, 24);
        wheelViewStartHour.setAdapter(startHourAdapter);
        wheelViewStartHour.setCyclic(false);
        // Part 0 is the start hour, part 1 the start minute, part 2 the end hour and part 3 the
        // end minute. Example: for "22:00-07:30" the wheels look up "22", "00", "07" and "30".
        wheelViewStartHour.setCurrentItem(mHourList.indexOf(rangePart(currentVal, 0)));
        wheelViewStartHour.setValueTextSize(35);
        wheelViewStartHour.setLabelTextSize(35);
        wheelViewStartHour.setLabelTextColor(0x80000000);

        WheelAdapter startMiniAdapter = new WheelAdapter(mMinuteList, 60);
        wheelViewStartMini.setAdapter(startMiniAdapter);
        wheelViewStartMini.setCyclic(false);
        wheelViewStartMini.setCurrentItem(mMinuteList.indexOf(rangePart(currentVal, 1)));
        wheelViewStartMini.setValueTextSize(35);
        wheelViewStartMini.setLabelTextSize(35);
        wheelViewStartMini.setLabelTextColor(0x80000000);

        WheelAdapter endHourAdapter = new WheelAdapter(mHourList, 24);
        wheelViewEndHour.setAdapter(endHourAdapter);
        wheelViewEndHour.setCyclic(false);
        wheelViewEndHour.setCurrentItem(mHourList.indexOf(rangePart(currentVal, 2)));
        wheelViewEndHour.setValueTextSize(35);
        wheelViewEndHour.setLabelTextSize(35);
        wheelViewEndHour.setLabelTextColor(0x80000000);

        WheelAdapter endMiniAdapter = new WheelAdapter(mMinuteList, 60);
        wheelViewEndMini.setAdapter(endMiniAdapter);
        wheelViewEndMini.setCyclic(false);
        wheelViewEndMini.setCurrentItem(mMinuteList.indexOf(rangePart(currentVal, 3)));
        wheelViewEndMini.setValueTextSize(35);
        wheelViewEndMini.setLabelTextSize(35);
        wheelViewEndMini.setLabelTextColor(0x80000000);

        // Cancel only gets a fresh CloseClickListener and holds no reference to the wheels.
        btn_no.setOnClickListener(new CloseClickListener());
        // Confirm gets the wheels together with the lists that back them, so a wheel index can be
        // turned back into its hour or minute string.
        btn.setOnClickListener(new ScheduleConfirmClickListener(
                wheelViewStartHour, wheelViewStartMini, wheelViewEndHour,
                wheelViewEndMini, mHourList, mMinuteList, target,
                repeatNoRadioButton, repeatWorkdayRadioButton,
                repeatHolidayRadioButton, repeatAlwaysRadioButton, textShow, context));
    }

    /**
     * Splits on either ':' or '-' and returns part i, or "" when there are fewer parts. Example:
     * "08:30" with i = 2 gives "". The caller's indexOf then returns -1 unless the list contains
     * "". String.split also drops trailing empty parts.
     */
    private static String rangePart(String val, int i) {
        String[] parts = val.split("[:-]");
        return i < parts.length ? parts[i] : "";
    }

    // ---------------------------------------------------------
    // DATE/TIME PICKERS
    // ---------------------------------------------------------

    public static void showTimePicker(LayoutInflater inf, TextView target,
                                      Context context, boolean isFromServer,
                                      boolean isSinceCurrentTime) {
        // This layout is shared with showCurrentTimePicker. Its three wheels fill
        // setupDateRangePicker's day, hour and minute slots in that order, whatever their ids are
        // named.
        View v = inf.inflate(R.layout.ab_date_picker, null);
        AbWheelView wheelYear = (AbWheelView) v.findViewById(R.id.wheelview_startHour);
        AbWheelView wheelMonth = (AbWheelView) v.findViewById(R.id.wheelview_startMin);
        AbWheelView wheelDay = (AbWheelView) v.findViewById(R.id.wheelview_endHour);
        Button btnPlus = (Button) v.findViewById(R.id.ab_btn_set);
        Button btnMinus = (Button) v.findViewById(R.id.ab_btn_cancel);

        // TimeUtils returns strings, and Integer.valueOf throws NumberFormatException if one of
        // them is not a plain integer.
        int initYear = Integer.valueOf(TimeUtils.getYear(context));
        int initMonth = Integer.valueOf(TimeUtils.getMonth(context));
        int initDay = Integer.valueOf(TimeUtils.getDay(context));
        int initHour = Integer.valueOf(TimeUtils.getHour(context));
        int initMinute = Integer.valueOf(TimeUtils.getMinute(context));

        // isCurrent is false, so the day list is built from initYear, initMonth and initDay. The
        // hour and minute wheels start from the device clock plus 30 minutes, because
        // setupDateRangePicker ignores initHour and initMinute.
        setupDateRangePicker(context, target, wheelYear, wheelMonth, wheelDay,
                btnPlus, btnMinus, initYear, initMonth, initDay,
                initHour, initMinute, false, isFromServer, isSinceCurrentTime);

        DialogHelper.showPopDialogWithTransition(v, Gravity.BOTTOM);
    }

    /**
     * Uses the same layout as showTimePicker, but its wheels pick from a whole year of days plus
     * hour 0 to 23 and minute 0 to 59.
     */
    public static void showCurrentTimePicker(LayoutInflater inf, TextView target,
                                             Context context) {
        View v = inf.inflate(R.layout.ab_date_picker, null);
        AbWheelView wheelYear = (AbWheelView) v.findViewById(R.id.wheelview_startHour);
        AbWheelView wheelMonth = (AbWheelView) v.findViewById(R.id.wheelview_startMin);
        AbWheelView wheelDay = (AbWheelView) v.findViewById(R.id.wheelview_endHour);
        Button btnPlus = (Button) v.findViewById(R.id.ab_btn_set);
        Button btnMinus = (Button) v.findViewById(R.id.ab_btn_cancel);

        // isCurrent is true below, so setupDateTimePicker replaces all five of these values with
        // the device calendar's own year, month, day, hour and minute.
        int initYear = Integer.valueOf(TimeUtils.getYear(context));
        int initMonth = Integer.valueOf(TimeUtils.getMonth(context));
        int initDay = Integer.valueOf(TimeUtils.getDay(context));
        int initHour = Integer.valueOf(TimeUtils.getHour(context));
        int initMinute = Integer.valueOf(TimeUtils.getMinute(context));

        setupDateTimePicker(context, target, wheelYear, wheelMonth, wheelDay,
                btnPlus, btnMinus, initYear, initMonth, initDay,
                initHour, initMinute, true);

        DialogHelper.showPopDialogWithTransition(v, Gravity.BOTTOM);
    }

    /**
     * The year wheel runs from startYear - 100 to endYear, so index 100 is startYear. Example:
     * startYear 2000 and endYear 2030 give 1900 to 2030, with 2000 at index 100. When isCurrent is
     * set, initMonth and initDay are replaced by today's month and day.
     */
    public static void setupDatePicker(Activity activity, TextView target,
                                       AbWheelView wheelYear, AbWheelView wheelMonth,
                                       AbWheelView wheelDay, Button btnPlus,
                                       Button btnMinus, int endYear, int initMonth,
                                       int initDay, int startYear,
                                       int rangeYears, boolean isCurrent) {
        // Month numbers with 31 days and with 30 days, kept as strings so that
        // String.valueOf(month) can be looked up. February is the only month in neither list.
        String[] numberOfDays = {"1", "3", "5", "7", "8", "10", "12"};
        String[] numberOfDays2 = {"4", "6", "9", "11"};
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = (calendar.get(Calendar.MONTH) + 1);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // The year is not replaced here, so the day count for February still follows startYear,
        // not the calendar year.
        if (isCurrent) {
            initDay = day;
            initMonth = month;
        }

        // Arrays.asList gives fixed-size list views, and the change listeners below share them.
        List<String> listDays = Arrays.asList(numberOfDays);
        List<String> listDays2 = Arrays.asList(numberOfDays2);

        // Year adapter starting from (startYear - 100)
        NumericWheelAdapter yearAdapter = new NumericWheelAdapter(startYear - 100, endYear);
        wheelYear.setAdapter(yearAdapter);
        wheelYear.setCyclic(false);
        wheelYear.setLabel("年");// 添加文字
        wheelYear.setCurrentItem(100);// 初始化时显示的数据
        wheelYear.setValueTextSize(35);
        wheelYear.setLabelTextSize(35);
        wheelYear.setLabelTextColor(0x80000000);

        NumericWheelAdapter monthAdapter = new NumericWheelAdapter(1, 12);
        wheelMonth.setAdapter(monthAdapter);
        wheelMonth.setCyclic(false);
        wheelMonth.setLabel("月");
        wheelMonth.setCurrentItem(initMonth - 1);
        wheelMonth.setValueTextSize(35);
        wheelMonth.setLabelTextSize(35);
        wheelMonth.setLabelTextColor(0x80000000);

        // The day wheel's length depends on initMonth. Example: initMonth 2 with a leap startYear
        // such as 2024 gives days 1 to 29, and initMonth 4 gives 1 to 30.
        if (listDays.contains(String.valueOf(initMonth))) {
            NumericWheelAdapter dayAdapter = new NumericWheelAdapter(1, 31);
            wheelDay.setAdapter(dayAdapter);
        } else if (listDays2.contains(String.valueOf(initMonth))) {
            NumericWheelAdapter dayAdapter = new NumericWheelAdapter(1, 30);
            wheelDay.setAdapter(dayAdapter);
        } else {
            if (TimeUtils.isLeapYear(startYear)) {
                NumericWheelAdapter dayAdapter = new NumericWheelAdapter(1, 29);
                wheelDay.setAdapter(dayAdapter);
            } else {
                NumericWheelAdapter dayAdapter = new NumericWheelAdapter(1, 28);
                wheelDay.setAdapter(dayAdapter);
            }
        }
        wheelDay.setCyclic(false);
        wheelDay.setLabel("日");
        // The day adapter starts at 1, so day d is at index d - 1. The same offset applies to the
        // month wheel above.
        wheelDay.setCurrentItem(initDay - 1);
        wheelDay.setValueTextSize(35);
        wheelDay.setLabelTextSize(35);
        wheelDay.setLabelTextColor(0x80000000);

        // 添加change事件
        wheelYear.addChangingListener(new MonthChangeListener(startYear - 100, wheelMonth,
                listDays, wheelDay, listDays2));
        // 添加change事件
        wheelMonth.addChangingListener(new YearMonthChangeListener(listDays, wheelDay,
                listDays2, wheelYear, startYear - 100));
        // Both change listeners registered above get startYear - 100, the year adapter's first
        // value, so a year index can be mapped back to a year. Confirm gets the three wheels and
        // the target, and cancel gets a HideClickListener.
        btnPlus.setOnClickListener(new DateSelectClickListener(wheelYear,
                wheelMonth, wheelDay, target));
        btnMinus.setOnClickListener(new HideClickListener());
    }

    /**
     * Fills one wheel with every day of a single year as "M月 D日" labels, paired with "Y-M-D"
     * strings at the same index in listValue. It adds an hour wheel for 0 to 23 and a minute wheel
     * for 0 to 59.
     */
    public static void setupDateTimePicker(Context context, TextView target,
                                           AbWheelView wheelDay, AbWheelView wheelHour,
                                           AbWheelView wheelMinute, Button btnPlus,
                                           Button btnMinus, int startYear, int initMonth,
                                           int initDay, int startHour, int startMinute,
                                           boolean isCurrent) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = (calendar.get(Calendar.MONTH) + 1);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);

        // With isCurrent set, every start value comes from the calendar, so the list covers the
        // current year and starts on today.
        if (isCurrent) {
            startMinute = minute;
            startHour = hour;
            initDay = day;
            initMonth = month;
            startYear = year;
        }

        List<String> listDays = Arrays.asList(new String[]{"1", "3", "5",
                "7", "8", "10", "12"});
        List<String> listDays2 = Arrays.asList(new String[]{"4", "6",
                "9", "11"});

        List<String> listData = new ArrayList<String>();
        List<String> listValue = new ArrayList<String>();

        // Each pass adds one month: 31 entries for months in listDays, 29 or 28 for February
        // depending on whether startYear is a leap year, and 30 for every other month. That is 366
        // entries in a leap year and 365 otherwise.
        for (int nMonth = 1; nMonth < 13; nMonth++) {
            if (listDays.contains(String.valueOf(nMonth))) {
                for (int nDay = 1; nDay < 32; nDay++) {

                    listData.add(nMonth + "月" + " " + nDay + "日");
                    // listData and listValue always grow together, so index i of the wheel matches
                    // listValue.get(i). Values are not zero-padded, for example "2024-3-5".
                    listValue.add(startYear + "-" + nMonth + "-" + nDay);
                }
            } else if (nMonth == 2) {
                if (TimeUtils.isLeapYear(startYear)) {
                    for (int nDay = 1; nDay < 30; nDay++) {
                        listData.add(nMonth + "月" + " " + nDay + "日");
                        listValue.add(startYear + "-" + nMonth + "-" + nDay);
                    }
                } else {
                    for (int nDay = 1; nDay < 29; nDay++) {
                        listData.add(nMonth + "月" + " " + nDay + "日");
                        listValue.add(startYear + "-" + nMonth + "-" + nDay);
                    }
                }
            } else {
                for (int nDay = 1; nDay < 31; nDay++) {

                    listData.add(nMonth + "月" + " " + nDay + "日");
                    listValue.add(startYear + "-" + nMonth + "-" + nDay);
                }
            }
        }

        // 设置天
        int position = listData.indexOf(initMonth + "月" + " " + initDay + "日");// 当前月日
        // The adapter is sized by the display length of a sample label in the same "M月 D日" form as
        // listData.
        WheelAdapter adapter = new WheelAdapter(listData, StringUtils.getDisplayLength("12月 12日"));
        wheelDay.setAdapter(adapter);
        wheelDay.setCyclic(false);
        wheelDay.setLabel("");
        // position is the index of "initMonth月 initDay日". Example: 5 March in a leap year is 31 +
        // 29 + 4 = 64. A label that is not in the list gives -1.
        wheelDay.setCurrentItem(position);// 初始化时显示的数据
        wheelDay.setValueTextSize(35);
        wheelDay.setLabelTextSize(35);
        wheelDay.setLabelTextColor(0x80000000);

        NumericWheelAdapter hourAdapter = new NumericWheelAdapter(0, 23);
        wheelHour.setAdapter(hourAdapter);
        wheelHour.setCyclic(false);
        wheelHour.setLabel("点");// 添加文字
        // Both numeric adapters start at 0, so the hour and the minute themselves serve as the
        // index.
        wheelHour.setCurrentItem(startHour);
        wheelHour.setValueTextSize(35);
        wheelHour.setLabelTextSize(35);

        NumericWheelAdapter minuteAdapter = new NumericWheelAdapter(0, 59);
        wheelMinute.setAdapter(minuteAdapter);
        wheelMinute.setCyclic(false);
        wheelMinute.setLabel("分");
        wheelMinute.setCurrentItem(startMinute);
        wheelMinute.setValueTextSize(35);
        wheelMinute.setLabelTextSize(35);

        // Confirm gets listValue, so the chosen day index can be turned into its "Y-M-D" string.
        btnPlus.setOnClickListener(new DateTimeConfirmClickListener(
                wheelDay, wheelHour, wheelMinute, listValue, target));
        btnMinus.setOnClickListener(new ExitClickListener());
    }

    /**
     * Ignores its start parameters and works from the calendar's current date.
     */
    public static void setupNextTenDays(BaseActivity context, TextView target,
                                        AbWheelView wheelDay, AbWheelView wheelHour,
                                        AbWheelView wheelMinute, Button btnPlus,
                                        Button btnMinus, int startYear, int initMonth,
                                        int initDay, int startHour, int startMinute,
                                        boolean isCurrent) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = (calendar.get(Calendar.MONTH) + 1);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);

        List<String> listDays = Arrays.asList(new String[]{"1", "3", "5",
                "7", "8", "10", "12"});
        List<String> listDays2 = Arrays.asList(new String[]{"4", "6",
                "9", "11"});

        List<String> listData = new ArrayList<String>();
        List<String> listValue = new ArrayList<String>();

        // Month length comes from the current month: 31 or 30 from the lists, or for February 29
        // or 28 by the current year. Offsets 1 to 10 are kept only while day + offset fits in the
        // month, so the 25th of a 31-day month yields the labels 26 to 31.
        for (int nDay = 1; nDay <= 10; nDay++) {
            int day1 = 28;
            if (listDays.contains(String.valueOf(month))) {
                day1 = 31;
            } else if (listDays2.contains(String.valueOf(month))) {
                day1 = 30;
            } else {
                if (TimeUtils.isLeapYear(year))
                    day1 = 29;
                else {
                    day1 = 28;
                }
            }
            if (day + nDay <= day1) {
                // These labels have no space between the month and the day, unlike the "M月 D日"
                // labels the other pickers build.
                listData.add(month + "月" + (day + nDay) + "日");
            }
        }
    }

    /**
     * With isCurrent set, the clock's hour and minute replace startHour and startMinute. Example:
     * at 14:35 the hour wheel offers 14 to 23 and the minute wheel offers 35 to 59.
     */
    public static void setupHourMinutePicker(BaseActivity context, TextView target,
                                             AbWheelView wheelHour, AbWheelView wheelMinute,
                                             Button btnPlus, Button btnMinus, int startHour,
                                             int startMinute, boolean isCurrent) {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        if (isCurrent) {
            startMinute = minute;
            startHour = hour;
        }

        // This wheel begins at startHour, so index n shows startHour + n. The minute wheel begins
        // at startMinute for the start hour and at 0 for every later hour.
        NumericWheelAdapter hourAdapter = new NumericWheelAdapter(startHour, 23);
        wheelHour.setAdapter(hourAdapter);
        wheelHour.setCyclic(false);
        wheelHour.setLabel("点");// 添加文字
        wheelHour.setCurrentItem(0);
        wheelHour.setValueTextSize(35);
        wheelHour.setLabelTextSize(35);
        wheelHour.setLabelTextColor(0x80000000);

        // The minute adapter starts at startMinute, so index 0 is startMinute, not 0.
        NumericWheelAdapter minuteAdapter = new NumericWheelAdapter(startMinute, 59);
        wheelMinute.setAdapter(minuteAdapter);
        wheelMinute.setCyclic(false);
        wheelMinute.setLabel("分");
        wheelMinute.setCurrentItem(0);
        wheelMinute.setValueTextSize(35);
        wheelMinute.setLabelTextSize(35);
        wheelMinute.setLabelTextColor(0x80000000);
        // The hour listener gets null in place of a day wheel and is given the same startMinute
        // that the minute adapter starts from.
        wheelHour.addChangingListener(new HourChangedListener(null, wheelMinute, startMinute));

        // The listener reads the hour and minute that the wheels show.
        btnPlus.setOnClickListener(new TimeConfirmListener(wheelHour, wheelMinute, target));
        btnMinus.setOnClickListener(new DismissClickListener());
    }

    /**
     * A single list wheel. The start item is the index of currentVal in listDays, which is -1 when
     * it is missing. Confirm gets the same list so it can turn the index back into a string.
     */
    public static void setupSimpleList(Activity activity, TextView target,
                                       AbWheelView wheelView, Button btn,
                                       String currentVal, List<String> listDays) {
        WheelAdapter adapter = new WheelAdapter(listDays, 22);
        wheelView.setAdapter(adapter);
        wheelView.setCyclic(false);
        wheelView.setCurrentItem(listDays.indexOf(currentVal));// 初始化时显示的数据
        wheelView.setValueTextSize(35);
        wheelView.setLabelTextSize(35);
        wheelView.setLabelTextColor(0x80000000);
        btn.setOnClickListener(new SingleConfirmListener(wheelView, listDays, target));
    }

    /**
     * The hour and minute wheels start at the clock's hour and minute, not at startHour or
     * startMinute, and isCurrent is not read. Example: at 09:40 they offer hours 9 to 23 and
     * minutes 40 to 59.
     */
    public static void setupTodayTomorrowPicker(BaseActivity context, TextView target,
                                                AbWheelView wheelDay, AbWheelView wheelHour,
                                                AbWheelView wheelMinute, Button btnPlus,
                                                Button btnMinus, int startHour, int startMinute,
                                                boolean isCurrent) {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        // Three fixed day labels at indexes 0, 1 and 2. The wheel starts on the first one.
        List<String> listHour = new ArrayList<String>();
        listHour.add("今天");
        listHour.add("明天");
        listHour.add("后天");

        // 设置天
        int position = 0;
        WheelAdapter adapter = new WheelAdapter(listHour);
        wheelDay.setAdapter(adapter);
        wheelDay.setCyclic(false);
        wheelDay.setCurrentItem(position);// 初始化时显示的数据
        wheelDay.setValueTextSize(35);
        wheelDay.setLabelTextSize(35);
        wheelDay.setLabelTextColor(0x80000000);
        // The day listener gets the same current hour and minute that the hour and minute wheels
        // start from. Today's later hours offer every minute.
        wheelDay.addChangingListener(new DayOffsetChangedListener(wheelDay, wheelHour, hour, wheelMinute, minute));
        wheelHour.addChangingListener(new HourChangedListener(wheelDay, wheelMinute, minute));

        // Index 0 of this adapter is the current clock hour, matching the base that the two
        // listeners registered above were given.
        NumericWheelAdapter hourAdapter = new NumericWheelAdapter(hour, 23);
        wheelHour.setAdapter(hourAdapter);
        wheelHour.setCyclic(false);
        wheelHour.setLabel("点");// 添加文字
        wheelHour.setCurrentItem(0);
        wheelHour.setValueTextSize(35);
        wheelHour.setLabelTextSize(35);
        wheelHour.setLabelTextColor(0x80000000);

        NumericWheelAdapter minuteAdapter = new NumericWheelAdapter(minute, 59);
        wheelMinute.setAdapter(minuteAdapter);
        wheelMinute.setCyclic(false);
        wheelMinute.setLabel("分");
        wheelMinute.setCurrentItem(0);
        wheelMinute.setValueTextSize(35);
        wheelMinute.setLabelTextSize(35);
        wheelMinute.setLabelTextColor(0x80000000);

        // Confirm gets the same clock hour and minute that the hour and minute adapters start
        // from, so it reads each wheel's index against the same base.
        btnPlus.setOnClickListener(new DayOffsetConfirmListener(
                wheelDay, hour, wheelHour, minute, wheelMinute, target));
        btnMinus.setOnClickListener(new DismissClickListener());

    }

    // ---------------------------------------------------------
    // Range / reset helper
    // ---------------------------------------------------------

    public static void setupDateRangePicker(Context context, TextView target,
                                            AbWheelView wheelDay, AbWheelView wheelHour,
                                            AbWheelView wheelMinute, Button btnPlus,
                                            Button btnMinus, int startYear, int initMonth,
                                            int initDay, int startHour, int startMinute,
                                            boolean isCurrent, boolean isFromServer,
                                            boolean isSinceCurrentTime) {
        // Calendar months are 0-based, so 1 is added to get the month number 1 to 12 that the
        // lists and labels use.
        Calendar calendar = Calendar.getInstance();
        int y = calendar.get(Calendar.YEAR);
        int m = (calendar.get(Calendar.MONTH) + 1);
        int d = calendar.get(Calendar.DAY_OF_MONTH);
        int h = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);

        // year is used for every listValue string in the first month and for its February leap
        // check. With isCurrent set, it becomes the calendar year.
        int year = startYear;

        if (isCurrent) {
            initDay = d;
            initMonth = m;
            year = y;
        }

        List<String> listDays = Arrays.asList("1", "3", "5", "7", "8", "10",
                "12");
        List<String> listDays2 = Arrays.asList("4", "6", "9", "11");

        // Labels and "Y-M-D" values are always added in pairs, so the two lists stay index-aligned
        // for the confirm listener.
        List<String> listData = new ArrayList<String>();
        List<String> listValue = new ArrayList<String>();
        // Days of the initial month, from the initial day onwards
        for (int nMonth = 1; nMonth < 13; nMonth++) {
            // Only the pass where nMonth equals initMonth adds anything. Example: initMonth 4 and
            // initDay 20 give 4月 20日 to 4月 30日, which is 11 entries.
            if (nMonth == initMonth) {
                if (listDays.contains(String.valueOf(nMonth))) {
                    for (int nDay = 1; nDay < 32; nDay++) {
                        if (nDay >= initDay) {
                            listData.add(nMonth + "月" + " " + nDay + "日");
                            listValue.add(year + "-" + nMonth + "-" + nDay);
                        }
                    }
                } else if (nMonth == 2) {
                    if (TimeUtils.isLeapYear(year)) {
                        for (int nDay = 1; nDay < 30; nDay++) {
                            if (nDay >= initDay) {
                                listData.add(nMonth + "月" + " " + nDay + "日");
                                listValue.add(year + "-" + nMonth + "-" + nDay);
                            }
                        }
                    } else {
                        for (int nDay = 1; nDay < 29; nDay++) {
                            if (nDay >= initDay) {
                                listData.add(nMonth + "月" + " " + nDay + "日");
                                listValue.add(year + "-" + nMonth + "-" + nDay);
                            }
                        }
                    }
                } else {
                    for (int nDay = 1; nDay < 31; nDay++) {
                        if (nDay >= initDay) {
                            listData.add(nMonth + "月" + " " + nDay + "日");
                            listValue.add(year + "-" + nMonth + "-" + nDay);
                        }
                    }
                }
            }
        }

        // The list is topped up from the following month until it holds 30 entries, unless the
        // first month already gave 31. The month after 12 is 1, and its values carry year + 1.
        int size = listData.size();
        if (size < 31) {
            int month = initMonth % 12 + 1;
            int nextYear = month == 1 ? year + 1 : year;
            for (int nMonth = 1; nMonth < 13; nMonth++) {
                if (nMonth == month) {
                    if (listDays.contains(String.valueOf(nMonth))) {
                        for (int nDay = 1; nDay < 32; nDay++) {
                            // Adds days 1 to 30 - size, capped by that month's length. Example:
                            // starting on 20 April gives 11 entries, and May adds days 1 to 19,
                            // for 30 in all. After 31 January, February adds 28 or 29.
                            if (nDay <= 30 - size) {
                                listData.add(nMonth + "月" + " " + nDay + "日" );
                                listValue.add(nextYear + "-" + nMonth + "-"
                                        + nDay);
                            }
                        }
                    } else if (nMonth == 2) {
                        if (TimeUtils.isLeapYear(year)) {
                            for (int nDay = 1; nDay < 30; nDay++) {
                                if (nDay <= 30 - size) {
                                    listData.add(nMonth + "月" + " " + nDay + "日");
                                    listValue.add(nextYear + "-" + nMonth + "-"
                                            + nDay);
                                }
                            }
                        } else {
                            for (int nDay = 1; nDay < 29; nDay++) {
                                if (nDay <= 30 - size) {
                                    listData.add(nMonth + "月" + " " + nDay + "日");
                                    listValue.add(nextYear + "-" + nMonth + "-"
                                            + nDay);
                                }
                            }
                        }
                    } else {
                        for (int nDay = 1; nDay < 31; nDay++) {
                            if (nDay <= 30 - size) {
                                listData.add(nMonth + "月" + " " + nDay + "日");
                                listValue.add(nextYear + "-" + nMonth + "-"
                                        + nDay);
                            }
                        }
                    }
                }
            }
        }

        // 设置天
        int position = listData.indexOf(initMonth + "月" + " " + initDay + "日");// 当前月日
        // Both sides of this assignment name the same static field. Example: at 14:45 the minute
        // becomes 75, which is then turned into hour 15 and minute 15.
        pendingValue2 = AbWheelDialogs.pendingValue2 = minute + 30;
        pendingValue = AbWheelDialogs.pendingValue = h ;
        if (pendingValue2 >= 60) {
            pendingValue++;
            pendingValue2 -= 60;
        }
        // 23:30 以后加 30 分钟跨到次日 0 点
        if (pendingValue >= 24) {
            // When the list starts at the given date, position is 0 and moves to 1, the next day.
            // Example: at 23:40 the wheels open on the next day at 0:10.
            pendingValue -= 24;
            position++;
        }

        WheelAdapter adapter = new WheelAdapter(listData, StringUtils.getDisplayLength("12月 12日"));
        wheelDay.setAdapter(adapter);
        wheelDay.setCyclic(false);
        wheelDay.setLabel("");
        wheelDay.setCurrentItem(position);// 初始化时显示的数据
        wheelDay.setValueTextSize(35);
        wheelDay.setLabelTextSize(35);
        wheelDay.setLabelTextColor(0x80000000);

        // The day wheel's change listener holds all three wheels, so the hour and minute wheels
        // can be changed when the day changes.
        wheelDay.addChangingListener(new WheelResetListener(wheelDay, wheelHour, wheelMinute));

        // The adapters start at 0, so pendingValue and pendingValue2 can serve as indexes
        // directly.
        NumericWheelAdapter hourAdapter = new NumericWheelAdapter(0, 23);
        wheelHour.setAdapter(hourAdapter);
        wheelHour.setCyclic(false);
        wheelHour.setLabel("点");// 添加文字
        wheelHour.setCurrentItem(AbWheelDialogs.pendingValue);
        wheelHour.setValueTextSize(35);
        wheelHour.setLabelTextSize(35);

        NumericWheelAdapter minuteAdapter = new NumericWheelAdapter(0, 59);
        wheelMinute.setAdapter(minuteAdapter);
        wheelMinute.setCyclic(false);
        wheelMinute.setLabel("分");
        wheelMinute.setCurrentItem(AbWheelDialogs.pendingValue2);
        wheelMinute.setValueTextSize(35);
        wheelMinute.setLabelTextSize(35);

        // Confirm gets listValue for the chosen day, along with both flags and the context passed
        // in by the caller.
        btnPlus.setOnClickListener(new ConfirmTimeClickListener(wheelDay,
                wheelHour, wheelMinute, listValue, isFromServer, target,
                isSinceCurrentTime, context));
        // Cancel gets a DismissClickListener, which holds no reference to the wheels.
        btnMinus.setOnClickListener(new DismissClickListener());
    }
}
