/*
 * Gathers view and screen helpers: soft keyboard control, status bar height, dp and pixel
 * conversion, package info, display metrics, toasts and sizing a ListView to its items. Screen
 * classification passes the display's pixel width and height through findClosestValue, which snaps
 * each one to the nearest entry of a fixed table. The width and height results then map to a level
 * from 1 to 6. The two level methods differ only in their height tables.
 */
package com.cp.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.cp.app.AppContext;

import java.util.Arrays;

public class ViewUtils {
    /**
     * SCREEN_WIDTH_LEVELS and each height table must be non-empty for findClosestValue. They are
     * already in ascending order, so sorting them in place leaves them unchanged.
     */
    private static final int[] SCREEN_WIDTH_LEVELS = {320, 480, 700, 720};
    private static final int[] HEIGHT_LEVELS_320_ALT = {440, 480};
    private static final int[] HEIGHT_LEVELS_480_ALT = {660, 800};
    private static final int[] HEIGHT_LEVELS_320 = {366, 404};
    private static final int[] HEIGHT_LEVELS_480 = {546, 682};

    /**
     * Shows as soft keyboard on the screen
     *
     * @param context The context
     * @param v       The view
     */
    public static void showSoftKeyboard(final Context context, final View v) {
        ((InputMethodManager) (context.getSystemService(Context.INPUT_METHOD_SERVICE))).showSoftInput(v, 0);
    }

    /**
     * Hides as soft keyboard from the screen
     *
     * @param context The context
     * @param v       The view
     */
    public static void hideSoftKeyboard(final Context context, final View v) {
        ((InputMethodManager) (context.getSystemService(Context.INPUT_METHOD_SERVICE)))
                .hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Reads the top of the window's visible display frame, which equals the status bar height when
     * the bar is shown.
     */
    public static int getStatusBarHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        return statusBarHeight;
    }

    /**
     * Adding 0.5 before truncation rounds positive results to the nearest pixel: at density 1.5,
     * 11dp gives 16.5 + 0.5, which truncates to 17.
     */
    public static int dpToPx(final Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int pxToDp(final Context context, float px) {
        return (int) ((float) px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Never returns null. If the package lookup fails, an empty PackageInfo with default field
     * values is returned.
     */
    public static PackageInfo getPackageInfo2(Context context) {
        PackageInfo pi = null;
        try {
            pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(System.err);
        }

        return pi == null ? new PackageInfo() : pi;
    }

    public static DisplayMetrics getDisplayMetrics2(Context context) {
        // A null context falls back to the system resources, whose metrics are not tied to this
        // app's configuration.
        Resources res = context == null ? Resources.getSystem() : context.getResources();

        DisplayMetrics dm = res.getDisplayMetrics();

        return dm;
    }

    /**
     * 显示提醒
     *
     * @param msg
     *            提醒内容
     */
    public static void showToast(String msg) {
        // A new Toast is made on every call using the application instance from AppContext. A null
        // or empty message shows nothing.
        Toast toast = null;
        if (!TextUtils.isEmpty(msg)) {
            if (toast == null) {
                toast = Toast.makeText(AppContext.getInstance(), msg, Toast.LENGTH_SHORT);
            } else {
                toast.setText(msg);
            }
            toast.show();
        }
    }

    /**
     * 把嵌套在XML中的ListView的高度适配
     *
     * @param listView ListView
     */
    public static void setListViewHeightByChildren(ListView listView)
    {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }


        // Each item is inflated fresh through getView with a null convertView, then measured. An
        // empty adapter results in a height of 0.
        int totalHeight = 0;
        int listCount = listAdapter.getCount();
        for (int i = 0; i < listCount; i++) {
            View itemView = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED specs, so items whose height depends on the
            // available width may measure shorter than when laid out.
            itemView.measure(0, 0); // 计算子项View 的宽高
            totalHeight += itemView.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // n items have n - 1 dividers between them. The list must already have layout params,
        // since they are modified and set back.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    /**
     * 算法1 使用二分法查找最接近的数值
     *
     * @param sourceNumbers
     * @param num
     * @return
     */
    public static int findClosestValue(int[] sourceNumbers, int num) {
        // Sorts the caller's array in place and prints every element before searching.
        Arrays.sort(sourceNumbers);
        // 验证排序后的数据
        for (int i = 0; i < sourceNumbers.length; i++) {
            System.out.println(sourceNumbers[i]);
        }
        int startIndex = 0;
        int endIndex = sourceNumbers.length - 1;

        int minEP = startIndex; // 表示最小数组索引
        int maxEP = endIndex; // 表示最大数组索引
        int currentEP = 0; // 查找的数字索引

        boolean isFind = false;
        // Bisection keeps minEP at or below num and maxEP above it, until num is found or the two
        // indexes are at most one apart. For {320,480,700,720} and 600, it stops with 480 and 700.
        // For one element the loop is skipped. An empty array throws
        // ArrayIndexOutOfBoundsException.
        while (minEP != maxEP) {
            currentEP = (maxEP + minEP) / 2;

            int currentResult = (maxEP - minEP);

            if (num == Integer.valueOf(sourceNumbers[currentEP])) {
                isFind = true;
                break;
            } else if (num > Integer.valueOf(sourceNumbers[currentEP])) {
                minEP = currentEP;
            } else {
                maxEP = currentEP;
            }

            if (currentResult <= 1) {
                break;
            }
        }

        int result = 0;
        if (isFind) {
            return sourceNumbers[currentEP];
        } else {

            int largeValue = Integer.valueOf(sourceNumbers[maxEP]);
            int smallValue = Integer.valueOf(sourceNumbers[minEP]);

            int smallValueMinus = largeValue - num;

            // 较大与较小差值的一半值,用来与要查找的值的差比较
            int halfMinus = Math.abs((largeValue - smallValue) / 2);

            // Chooses the smaller value when half the gap is no more than num's distance to the
            // larger one, so ties go to the smaller. For 600: half gap 110 > 100, so 700. For
            // heights {366,404}: 385 gives 366 and 390 gives 404. A num above the range gives a
            // negative distance, so the largest value wins.
            if (halfMinus <= smallValueMinus) {
                result = smallValue;
            } else {
                result = largeValue;
            }
        }
        System.out.println("和要查找的数：" + num + "最接近的数：" + result);
        return result;
    }

    /**
     * 获取匹配的布局大小
     *
     * @param context
     * @return
     */
    public static int getScreenSizeLevel(Context context) {
        // The snapped width always equals one of the four table values, so exactly one branch sets
        // the level. A width of 320 gives 1 or 2, 480 gives 3 or 4, 700 gives 5 and 720 gives 6.
        DisplayMetrics dm = getDisplayMetrics2(context);
        int width = dm.widthPixels; // 得到宽度
        int height = dm.heightPixels; // 得到高度

        int matchSize = 1;
        int closestWidth = findClosestValue(SCREEN_WIDTH_LEVELS, width);

        if (closestWidth == 320) {
            int closestHeight = findClosestValue(HEIGHT_LEVELS_320, height);
            if (closestHeight == 366) {
                matchSize = 1;
            } else {
                matchSize = 2;
            }
        } else if (closestWidth == 480) {
            int closestHeight = findClosestValue(HEIGHT_LEVELS_480, height);
            if (closestHeight == 546) {
                matchSize = 3;
            } else {
                matchSize = 4;
            }
        } else if (closestWidth == 700) {
            matchSize = 5;
        } else if (closestWidth == 720) {
            matchSize = 6;
        }
        return matchSize;
    }

    /**
     * 获取匹配的布局大小
     *
     * @param context
     * @return
     */
    public static int getScreenSizeLevelAlt(Context context) {
        // Uses the taller height tables. A 480x800 screen snaps its height to 800 and returns 4,
        // the same level getScreenSizeLevel gives through 682.
        DisplayMetrics dm = getDisplayMetrics2(context);
        int width = dm.widthPixels; // 得到宽度
        int height = dm.heightPixels; // 得到高度

        int matchSize = 1;
        int closestWidth = findClosestValue(SCREEN_WIDTH_LEVELS, width);

        if (closestWidth == 320) {
            int closestHeight = findClosestValue(HEIGHT_LEVELS_320_ALT, height);
            if (closestHeight == 440) {
                matchSize = 1;
            } else {
                matchSize = 2;
            }
        } else if (closestWidth == 480) {
            int closestHeight = findClosestValue(HEIGHT_LEVELS_480_ALT, height);
            if (closestHeight == 660) {
                matchSize = 3;
            } else {
                matchSize = 4;
            }
        } else if (closestWidth == 700) {
            matchSize = 5;
        } else if (closestWidth == 720) {
            matchSize = 6;
        }

        return matchSize;
    }
}
