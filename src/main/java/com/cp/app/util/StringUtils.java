/*
 * Offers string helpers for parsing and relative display of date strings, lenient number and
 * boolean parsing, blank and email checks, stream reading, display-width counting, and building
 * styled spannable text. Date parsing and day formatting go through thread-local SimpleDateFormat
 * instances, so each thread uses its own formatter. formatRelativeTime depends on parseDate and on
 * TimeUtils for time-zone handling. Screen scaling compares the device size against the 720x1280
 * design size, using metrics from ViewUtils.
 */
package com.cp.app.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.TextAppearanceSpan;
import android.util.DisplayMetrics;

import com.cp.app.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * matches() is used with this pattern, so the whole string must fit it and surrounding spaces
     * make the check fail.
     */
    private static final Pattern EMAIL_PATTERN = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");

    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance from these
     * ThreadLocals.
     */
    private static final ThreadLocal<SimpleDateFormat> DATE_TIME_FORMAT = new DateTimeFormatLocal();

    private static final ThreadLocal<SimpleDateFormat> DAY_FORMAT = new DayFormatLocal();

    /**
     * Returns null instead of throwing when the string does not fit the date-time format.
     */
    public static Date parseDate(String str) {
        Date parsedDate = null;
        try {
            parsedDate = DATE_TIME_FORMAT.get().parse(str);
        } catch (ParseException e) {
        }
        return parsedDate;
    }

    public static String formatRelativeTime(String time) {
        Date messageParsedTime;
        // Input times are read as GMT+08. Outside that zone they are shifted into the device zone
        // before any comparison.
        if (TimeUtils.isGmt8Zone()) {
            messageParsedTime = StringUtils.parseDate(time);
        } else {
            messageParsedTime = TimeUtils.convertTimeZone(StringUtils.parseDate(time),
                    TimeZone.getTimeZone("GMT+08"), TimeZone.getDefault());
        }
        // A null here means the date could not be parsed, and the caller gets "Unknown".
        if (messageParsedTime == null) {
            return "Unknown";
        }

        Calendar cal = Calendar.getInstance();
        Date now = cal.getTime();
        String currentDate = DAY_FORMAT.get().format(now);
        String parsedDate = DAY_FORMAT.get().format(messageParsedTime);
        String result = "";
        // Same calendar day: the hour count uses integer division. For example, 90 minutes ago
        // gives "1小时前", and 20 seconds ago gives "1分钟前" because the minute count is clamped to at
        // least 1.
        if (currentDate.equals(parsedDate)) {
            long intervalInHours = (cal.getTimeInMillis() - messageParsedTime.getTime()) / (60 * 60 * 1000);
            if (intervalInHours == 0) {
                final int intervalInMinutes = (int) Math.max(
                        ((cal.getTimeInMillis() - messageParsedTime.getTime()) / (60 * 1000)), 1);
                result = intervalInMinutes + "分钟前";
            } else {
                result = intervalInHours + "小时前";
            }
        } else {

            // These day numbers count whole local days since the epoch, shifted by the device zone
            // offset. The hour and minute branch below still covers a zero interval.
            long parsedDay = (messageParsedTime.getTime()
                    + TimeZone.getDefault().getOffset(messageParsedTime.getTime())) / (60 * 60 * 1000 * 24);
            long today = (cal.getTimeInMillis()
                    + TimeZone.getDefault().getOffset(cal.getTimeInMillis())) / (60 * 60 * 1000 * 24);
            long intervalInDays = today - parsedDay;
            if (intervalInDays == 0) {
                long intervalInHours = (cal.getTimeInMillis() - messageParsedTime.getTime()) / (60 * 60 * 1000);
                if (intervalInHours == 0) {
                    final int intervalInMinutes = (int) Math.max(
                            ((cal.getTimeInMillis() - messageParsedTime.getTime()) / (60 * 1000)), 1);
                    result = intervalInMinutes + "分钟前";
                } else {
                    result = intervalInHours + "小时前";
                }
            } else if (intervalInDays == 1) {
                result = "昨天";
            } else if (intervalInDays == 2) {
                result = "前天";
            } else if (intervalInDays > 2 && intervalInDays <= 10) {
                result = intervalInDays + "天前";
            } else if (intervalInDays > 10) {
                result = DAY_FORMAT.get().format(messageParsedTime);
            }
        }
        // A time on a later day than today gives a negative day interval, which matches no branch,
        // so "" is returned.
        return result;
    }

    /**
     * Compares day strings directly with no time-zone conversion, and returns false for unparsable
     * input.
     */
    public static boolean isToday(String time) {
        Date messageParsedTime = StringUtils.parseDate(time);
        Calendar cal = Calendar.getInstance();
        Date now = cal.getTime();
        String currentDate = DAY_FORMAT.get().format(now);
        String parsedDate = null;
        if (messageParsedTime != null) {
            parsedDate = DAY_FORMAT.get().format(messageParsedTime);
            if (currentDate.equals(parsedDate)) {
                return true;
            }
        }
        return false;
    }

    public static long getTodayNumber() {
        Calendar cal = Calendar.getInstance();
        // The day string with its '-' characters removed must be all digits, otherwise
        // Long.parseLong throws NumberFormatException.
        return Long.parseLong(DAY_FORMAT.get().format(cal.getTime()).replace("-", ""));
    }

    /**
     * Only space, tab, CR and LF count as blank. Any other character, including other Unicode
     * whitespace, makes the string non-blank.
     */
    public static boolean isBlank(String str) {
        if (str == null || "".equals(str)) {
            return true;
        }
        for (int i = 0; i < str.length(); ++i) {
            switch (str.charAt(i)) {
                case ' ':
                case '\t':
                case '\r':
                case '\n':
                    break;
                default:
                    return false;
            }
        }
        return true;
    }

    /**
     * The emptiness check trims, but the regex runs on the original string.
     */
    public static boolean isEmail(String email) {
        if (email == null || email.trim().length() == 0) {
            return false;
        }
        return EMAIL_PATTERN.matcher(email).matches();
    }

    /**
     * Any failure, including null, non-numeric text or overflow such as "3000000000", returns
     * defaultValue.
     */
    public static int parseIntOrDefault(String val, int defaultValue) {
        int v;
        try {
            v = Integer.parseInt(val);
        } catch (Exception e) {
            v = defaultValue;
        }
        return v;
    }

    /**
     * Converts through toString(). An Integer 5 gives 5, but a Double 5.0 becomes "5.0", which
     * fails to parse and gives 0.
     */
    public static int toInt(Object val) {
        return val != null ? parseIntOrDefault(val.toString(), 0) : 0;
    }

    /**
     * Returns 0 for null, malformed or out-of-range input.
     */
    public static long parseLongOrZero(String val) {
        long v = 0;
        try {
            v = Long.parseLong(val);
        } catch (Exception e) {
        }
        return v;
    }

    /**
     * Boolean.parseBoolean gives true only for "true" in any letter case. Null and all other text
     * give false.
     */
    public static boolean parseBooleanSafe(String val) {
        boolean v = false;
        try {
            v = Boolean.parseBoolean(val);
        } catch (Exception e) {
        }
        return v;
    }

    /**
     * readLine strips line terminators and the lines are joined with nothing between them, so
     * "a\nb" yields "ab". On IOException, the text read so far is returned.
     */
    public static String readStream(InputStream is) {
        StringBuffer buffer = new StringBuffer();
        InputStreamReader reader = new InputStreamReader(is);
        BufferedReader bufferedReader = new BufferedReader(reader);
        String line;
        try {
            while ((line = bufferedReader.readLine()) != null) {
                buffer.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                    reader.close();
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
            }
        }
        return buffer.toString();
    }

    public static int getDisplayLength(String text) {
        if (isBlank(text)) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            String temp = text.substring(i, i + 1);
            if (temp.matches("[\u0391-\uffe5]")) {
                length += 2;
            } else {
                length++;
            }
        }
        return length;
    }

    /**
     * 判断字符串数字是否小于2位数,如果小于两位数则在前面加0
     *
     * @param str
     * @return
     */
    public static String padLeadingZero(String str) {
        // "5" becomes "05" and "" becomes "0", while longer strings are returned unchanged. A null
        // input throws inside the try, is caught, and null is returned.
        try {

            if (str.length() <= 1) {
                str = "0" + str;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return str;
        }
        return str;

    }

    public static float measureTextWidth(String text, TextPaint textPaint) {
        return textPaint.measureText(text);
    }

    /**
     * The reference screen size used by scaleValue. These fields are public and mutable, so
     * changing them affects every later scaling call.
     */
    public static int DESIGN_WIDTH = 720;
    public static int DESIGN_HEIGHT = 1280;

    /**
     * 把像素值适配到不同屏幕效果
     *
     * @param context
     * @param pixelInPortraitMode
     * @return
     */
    public static int scaleToScreen(Context context, float pixelInPortraitMode) {

        int screenWidthPixels, screenHeightPixels;
        float fontScaleFactor;

        // Only width and height reach scaleValue. The scaled density is read but plays no part in
        // the result.
        DisplayMetrics screenMetrics = ViewUtils.getDisplayMetrics2(context);
        screenWidthPixels = screenMetrics.widthPixels;
        screenHeightPixels = screenMetrics.heightPixels;
        fontScaleFactor = screenMetrics.scaledDensity;

        return scaleValue(screenWidthPixels, screenHeightPixels, pixelInPortraitMode);
    }

    /**
     * 把像素值适配到不同屏幕效果
     *
     * @param screenWidthPixels
     * @param screenHeightPixels
     * @param pixelInPortraitMode
     * @return
     */
    public static int scaleValue(int screenWidthPixels, int screenHeightPixels, float pixelInPortraitMode) {
        // Scales by the smaller of the width and height ratios against 720x1280. On a 1080x1920
        // screen with 10px, the factor is 1.5, and round(15 + 0.5) gives 16. An input of 0 returns
        // 0 directly.
        if (pixelInPortraitMode == 0) {
            return 0;
        }
        int result;
        float factor = 1.0f;
        float dpFactorWidth = screenWidthPixels;
        try {
            factor = Math.min(dpFactorWidth / DESIGN_WIDTH, (float) screenHeightPixels / DESIGN_HEIGHT);
        } catch (Exception e) {

        }

        result = Math.round(factor * pixelInPortraitMode + 0.5f);
        return result;
    }

    /**
     * 获取样式文本
     */
    public static SpannableStringBuilder buildStyledText(Context context, int fontStyleId, String prefixText,
                                                         String highlightText, String suffixText) {

        // The span covers only highlightText. SPAN_EXCLUSIVE_EXCLUSIVE keeps the suffix appended
        // afterward unstyled.
        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append(prefixText);
        int stylePosStart = style.length();
        TextAppearanceSpan tp = new TextAppearanceSpan(context, fontStyleId);// 设置为自定义字体，在XML中
        style.append(highlightText);
        style.setSpan(tp, stylePosStart, style.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        style.append(suffixText);

        return style;

    }

    public static String formatTwoDecimals(double value) {

        // BigDecimal.valueOf uses the shortest decimal form of the double, so 2.675 rounds to
        // "2.68". NaN or infinity throws NumberFormatException.
        return String.valueOf(BigDecimal.valueOf(value).setScale(2, BigDecimal.ROUND_HALF_UP));
    }

    public static String formatNoDecimals(double value) {

        // new BigDecimal(double) uses the exact binary value, and HALF_UP rounds ties away from
        // zero: 2.5 gives "3" and -2.5 gives "-3".
        return String.valueOf(new BigDecimal(value).setScale(0, BigDecimal.ROUND_HALF_UP));
    }

    /**
     * Same layout as buildStyledText, but it always applies the R.style.fontRedBold appearance.
     */
    public static SpannableStringBuilder buildHighlightedText(Context context, String prefixText,
                                                              String highlightText, String suffixText) {

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        appendHighlighted(context, ssb, prefixText, highlightText, suffixText);
        return ssb;

    }

    private static void appendHighlighted(Context context, SpannableStringBuilder ssb,

                                          String prefixText, String highlightText, String suffixText) {

        // prefix
        ssb.append(prefixText);
        int pos = ssb.length();
        // Skipping empty text avoids a zero-length SPAN_EXCLUSIVE_EXCLUSIVE span, which
        // SpannableStringBuilder rejects.
        if (highlightText != null && !highlightText.equals("")) {
            TextAppearanceSpan tp = new TextAppearanceSpan(context, R.style.fontRedBold);// 设置为自定义字体，在XML中
            ssb.append(highlightText);
            ssb.setSpan(tp, pos, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ssb.append(suffixText);
    }
}
