/*
 * Persists small app settings and flags in Android SharedPreferences through static setter and
 * getter pairs. For most settings the same constant string names both the preferences file and the
 * key inside it, and each getter supplies its own default when nothing was stored. Writes use
 * commit(), so each setter finishes its disk write before returning. A few settings open their
 * file in MODE_MULTI_PROCESS so that other processes' writes are picked up. The server key and
 * user id helpers keep their last opened preferences object in a static field, which the matching
 * clear method then empties.
 */
package com.cp.app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 存储应用信息类
 *
 */
public class AppPrefs {

    /**
     * Each constant serves as a preferences file name, a key, or both. CUR_USER_CITY is also the
     * key inside the company and home files, and LATITUDE is also the key inside the push-state
     * file.
     */
    public static final String LISTEN_TO_ORDER_NAME = "listentoorder";
    public static final String UPDATE_FRIENDS_NAME = "update_friends";
    public static final String VERSION_UPDATE_NAME = "version_update";
    public static final String SERVER_KEY_FILE = "_server_key";
    public static final String COOR_TIME = "coortime";
    public static final String PUSH_MESSAGE_STATE = "push_message_state";
    public static final String PUSH_MESSAGE_TIME = "push_message_time";
    public static final String CUR_USER_ADDRESS = "cur_user_address";
    public static final String CUR_USER_CITY = "cur_user_city";
    public static final String COMPANY_ADDRESS = "_company_address";
    public static final String HOME_ADDRESS = "_home_address";
    public static final String USER_NAME_KEY = "_user_name";
    public static final String USER_STATE_KEY = "user_state";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    /**
     * The NAME constants are the order-count files and the three KEY constants are the keys
     * callers pass to getCarOwnerOrderNum and getPassengerOrderNum.
     */
    public static final String CAROWNER_ORDER_NUMS_NAME = "carowner_order_nums";
    public static final String CAROWNER_ORDER_NUMS1_KEY = "carowner_order_nums1";
    public static final String CAROWNER_ORDER_NUMS2_KEY = "carowner_order_nums2";
    public static final String CAROWNER_ORDER_NUMS3_KEY = "carowner_order_nums3";
    public static final String PASSENGER_ORDER_NUMS_NAME = "passenger_order_nums";
    public static final String PASSENGER_ORDER_NUMS1_KEY = "passenger_order_nums1";
    public static final String PASSENGER_ORDER_NUMS2_KEY = "passenger_order_nums2";
    public static final String PASSENGER_ORDER_NUMS3_KEY = "passenger_order_nums3";
    public static final String DRIVER_LICENCE_KEY = "driver_licence";
    public static final String DRIVER_HD_KEY = "driver_hd";
    public static final String IS_SHOW_NEWS_KEY = "isshow_news";
    public static final String APP_START_TIME_KEY = "_appstart_time";
    public static final String APP_START_URL_KEY = "_appstart_url";
    public static final String USER_ID_KEY = "_user_id";
    /**
     * Reassigned by every setServerKey and getServerKey call. clearServerKey uses whatever handle
     * it holds at that moment.
     */
    static SharedPreferences serverKeyPrefs;
    /**
     * Reassigned by every setUserId and getUserId call, and read by clearUserId.
     */
    static SharedPreferences userIdPrefs;

    /*
     * 听单
	 */
    public static void setListenToOrder(Context context, Boolean b) { // set
        // MODE_MULTI_PROCESS makes getSharedPreferences reload the file, so the matching getter in
        // another process sees this value. A null Boolean throws NullPointerException when it is
        // unboxed for putBoolean.
        context.getSharedPreferences(LISTEN_TO_ORDER_NAME, Context.MODE_MULTI_PROCESS)
                .edit()
                .putBoolean(LISTEN_TO_ORDER_NAME, b)
                .commit();
    }

    public static boolean isListenToOrder(Context context) { // get
        // Returns false until a value has been stored.
        return context.getSharedPreferences(LISTEN_TO_ORDER_NAME, Context.MODE_MULTI_PROCESS)
                .getBoolean(LISTEN_TO_ORDER_NAME, false);
    }

    /*
     * 检查提醒好友列表更新
	 */
    public static void setUpdateFriends(Context context, String needUpdate) { // set
        // Stores a string flag rather than a boolean. The getter returns "" when nothing has been
        // saved.
        context.getSharedPreferences(UPDATE_FRIENDS_NAME, Context.MODE_PRIVATE)
                .edit()
                .putString(UPDATE_FRIENDS_NAME, needUpdate)
                .commit();
    }

    public static String getUpdateFriends(Context context) { // get
        return context.getSharedPreferences(UPDATE_FRIENDS_NAME, Context.MODE_PRIVATE)
                .getString(UPDATE_FRIENDS_NAME, "");
    }

    public static void setVersionUpdate(Context context, boolean use) { // set
        // The file and the key are both VERSION_UPDATE_NAME.
        context.getSharedPreferences(VERSION_UPDATE_NAME, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(VERSION_UPDATE_NAME, use)
                .commit();
    }

    public static boolean isVersionUpdate(Context context) { // get
        // Defaults to false when never set.
        return context.getSharedPreferences(VERSION_UPDATE_NAME, Context.MODE_PRIVATE)
                .getBoolean(VERSION_UPDATE_NAME, false);
    }

    public static void setAppStartTime(Context context, String time) {
        // The time is stored as a caller-formatted string and is not parsed here.
        context.getSharedPreferences(APP_START_TIME_KEY, Context.MODE_PRIVATE)
                .edit()
                .putString(APP_START_TIME_KEY, time)
                .commit();
    }

    public static String getAppStartTime(Context context) {
        // Returns "" when no start time has been saved.
        return context.getSharedPreferences(APP_START_TIME_KEY, Context.MODE_PRIVATE)
                .getString(APP_START_TIME_KEY, "");
    }

    public static void setAppStartUrl(Context context, String pic_url) {
        // The URL is kept in its own file, separate from the start time.
        context.getSharedPreferences(APP_START_URL_KEY, Context.MODE_PRIVATE)
                .edit()
                .putString(APP_START_URL_KEY, pic_url)
                .commit();
    }

    public static String getAppStartUrl(Context context) {
        // Returns "" when absent.
        return context.getSharedPreferences(APP_START_URL_KEY, Context.MODE_PRIVATE)
                .getString(APP_START_URL_KEY, "");
    }

    public static void setIsShowNews(Context context, boolean isShowNews) {
        // The flag lives in its own file, IS_SHOW_NEWS_KEY.
        context.getSharedPreferences(IS_SHOW_NEWS_KEY, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(IS_SHOW_NEWS_KEY, isShowNews)
                .commit();
    }

    public static boolean isShowNews(Context context) {
        // Defaults to false.
        return context.getSharedPreferences(IS_SHOW_NEWS_KEY, Context.MODE_PRIVATE)
                .getBoolean(IS_SHOW_NEWS_KEY, false);
    }

    /**
     * 接单是驾照是否过期
     *
     * @param context
     * @param is_hd
     */
    public static void setDriverHd(Context context, Boolean is_hd) {
        // Passing a null Boolean throws NullPointerException when it is unboxed.
        context.getSharedPreferences(DRIVER_HD_KEY, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(DRIVER_HD_KEY, is_hd)
                .commit();
    }

    public static boolean isDriverHd(Context context) {
        // Returns false until setDriverHd has stored a value.
        return context.getSharedPreferences(DRIVER_HD_KEY, Context.MODE_PRIVATE)
                .getBoolean(DRIVER_HD_KEY, false);
    }

    /**
     * 驾照是否更新过
     *
     * @param context
     * @param IsDriverLicence
     */
    public static void setDriverLicence(Context context, Boolean IsDriverLicence) {
        // A null Boolean throws NullPointerException on unboxing.
        context.getSharedPreferences(DRIVER_LICENCE_KEY, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(DRIVER_LICENCE_KEY, IsDriverLicence)
                .commit();
    }

    public static boolean isDriverLicence(Context context) {
        // Defaults to false.
        return context.getSharedPreferences(DRIVER_LICENCE_KEY, Context.MODE_PRIVATE)
                .getBoolean(DRIVER_LICENCE_KEY, false);
    }

    /**
     * 保存车主订单的三个数值
     *
     * @param mContext
     * @param n1
     * @param n2
     * @param n3
     */
    public static void setCarOwnerOrderNums(Context mContext, String n1, String n2, String n3) {
        // Each value goes through its own editor and commit, so the three keys are written as
        // three separate disk writes, one after another, rather than as one batch.
        SharedPreferences sp = mContext.getSharedPreferences(CAROWNER_ORDER_NUMS_NAME, Context.MODE_PRIVATE);
        sp.edit().putString(CAROWNER_ORDER_NUMS1_KEY, n1).commit();
        sp.edit().putString(CAROWNER_ORDER_NUMS2_KEY, n2).commit();
        sp.edit().putString(CAROWNER_ORDER_NUMS3_KEY, n3).commit();
    }

    /**
     * The key should be one of the CAROWNER_ORDER_NUMS*_KEY constants. Any key with no stored
     * value yields "0".
     */
    public static String getCarOwnerOrderNum(Context context, String key) {
        return context.getSharedPreferences(CAROWNER_ORDER_NUMS_NAME, Context.MODE_PRIVATE)
                .getString(key, "0");
    }

    /**
     * Reads from the passenger file, and "0" is returned for any key that was never stored.
     */
    public static String getPassengerOrderNum(Context context, String key) {
        return context.getSharedPreferences(PASSENGER_ORDER_NUMS_NAME, Context.MODE_PRIVATE)
                .getString(key, "0");
    }

    /**
     * 保存乘客订单的三个数值
     *
     * @param mContext
     * @param n1
     * @param n2
     * @param n3
     */
    public static void setPassengerOrderNums(Context mContext, String n1, String n2, String n3) {
        // As with the car owner counts, each value is committed separately.
        SharedPreferences sp = mContext.getSharedPreferences(PASSENGER_ORDER_NUMS_NAME, Context.MODE_PRIVATE);
        sp.edit().putString(PASSENGER_ORDER_NUMS1_KEY, n1).commit();
        sp.edit().putString(PASSENGER_ORDER_NUMS2_KEY, n2).commit();
        sp.edit().putString(PASSENGER_ORDER_NUMS3_KEY, n3).commit();
    }

    public static void setUserState(Context context, String userState) {
        // The key inside the file is the literal "userState", not USER_STATE_KEY. The getter must
        // use the same literal.
        context.getSharedPreferences(USER_STATE_KEY, Context.MODE_MULTI_PROCESS)
                .edit()
                .putString("userState", userState)
                .commit();
    }

    public static String getUserState(Context context) {
        // Returns "接单" when no state has been stored.
        return context.getSharedPreferences(USER_STATE_KEY, Context.MODE_MULTI_PROCESS)
                .getString("userState", "接单");
    }

    public static void setPushMessageState(Context context, String isSwitch) {
        // The value is stored under the LATITUDE key, but inside the PUSH_MESSAGE_STATE file. It
        // therefore stays separate from setLatitude, which writes to the LATITUDE file.
        context.getSharedPreferences(PUSH_MESSAGE_STATE, Context.MODE_MULTI_PROCESS)
                .edit()
                .putString(LATITUDE, isSwitch)
                .commit();
    }

    public static String getPushMessageState(Context context) {
        // Returns "" when the state was never set.
        return context.getSharedPreferences(PUSH_MESSAGE_STATE, Context.MODE_MULTI_PROCESS)
                .getString(LATITUDE, "");
    }

    public static void setPushMessageTime(Context context, String startTime, String stopTime) {
        // Both times go into one editor and are committed together.
        SharedPreferences sp = context.getSharedPreferences(PUSH_MESSAGE_TIME, Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("startTime", startTime);
        edit.putString("stopTime", stopTime);
        edit.commit();
    }

    public static String getPushMessageTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PUSH_MESSAGE_TIME, Context.MODE_MULTI_PROCESS);
        // Each missing time falls back on its own. With nothing stored the result is
        // "00:00-09:00", and if only the start is saved as "22:00" the result is "22:00-09:00".
        String startTime = sp.getString("startTime", "00:00");
        String stopTime = sp.getString("stopTime", "09:00");
        return startTime + "-" + stopTime;
    }

    public static void setCoorTime(Context context, long coortime) {
        // Stores a long under COOR_TIME in a file of the same name.
        context.getSharedPreferences(COOR_TIME, Context.MODE_PRIVATE)
                .edit()
                .putLong(COOR_TIME, coortime)
                .commit();
    }

    public static long getCoorTime(Context context) {
        // When nothing is stored, the default is whatever TimeUtils.parseToSeconds returns for the
        // epoch timestamp string.
        return context.getSharedPreferences(COOR_TIME, Context.MODE_PRIVATE)
                .getLong(COOR_TIME, TimeUtils.parseToSeconds("1970-01-01 00:00:00"));
    }

    public static void setLatitude(Context context, String latitude) {
        // The latitude is stored as a string, not as a number.
        context.getSharedPreferences(LATITUDE, Context.MODE_PRIVATE)
                .edit()
                .putString(LATITUDE, latitude)
                .commit();
    }

    public static String getLatitude(Context context) {
        // When nothing has been stored, a fixed default string is returned rather than a device
        // reading.
        return context.getSharedPreferences(LATITUDE, Context.MODE_PRIVATE)
                .getString(LATITUDE, "2575894.958");
    }

    public static void setLongitude(Context context, String latitude) {
        // Writes the given value to the LONGITUDE file under the LONGITUDE key.
        context.getSharedPreferences(LONGITUDE, Context.MODE_PRIVATE)
                .edit()
                .putString(LONGITUDE, latitude)
                .commit();
    }

    public static String getLongitude(Context context) {
        // Returns a fixed default string when unset.
        return context.getSharedPreferences(LONGITUDE, Context.MODE_PRIVATE)
                .getString(LONGITUDE, "4.583045894E7");
    }

    public static void setCurUserAddress(Context context, String cur_user_address) {
        // The key and the file are both CUR_USER_ADDRESS.
        context.getSharedPreferences(CUR_USER_ADDRESS, Context.MODE_PRIVATE)
                .edit()
                .putString(CUR_USER_ADDRESS, cur_user_address)
                .commit();
    }

    /**
     * 获取当前详细地址
     *
     * @param context
     * @return
     */
    public static String getCurUserAddress(Context context) {
        // Defaults to "上海市" when no address was saved.
        return context.getSharedPreferences(CUR_USER_ADDRESS, Context.MODE_PRIVATE)
                .getString(CUR_USER_ADDRESS, "上海市");
    }

    public static void setCompanyCity(Context context, String cur_user_city) {
        // Writes the CUR_USER_CITY key inside the COMPANY_ADDRESS file. Sharing the key name does
        // not touch the current city, which lives in a different file.
        context.getSharedPreferences(COMPANY_ADDRESS, Context.MODE_PRIVATE)
                .edit()
                .putString(CUR_USER_CITY, cur_user_city)
                .commit();
    }

    public static void setHomeCity(Context context, String cur_user_city) {
        // Same key as the company city, but inside the HOME_ADDRESS file.
        context.getSharedPreferences(HOME_ADDRESS, Context.MODE_PRIVATE)
                .edit()
                .putString(CUR_USER_CITY, cur_user_city)
                .commit();
    }

    public static String getHomeCity(Context context) {
        // Returns "" when no home city has been saved.
        return context.getSharedPreferences(HOME_ADDRESS, Context.MODE_PRIVATE)
                .getString(CUR_USER_CITY, "");
    }

    public static String getCompanyCity(Context context) {
        // Returns "" when no company city has been saved.
        return context.getSharedPreferences(COMPANY_ADDRESS, Context.MODE_PRIVATE)
                .getString(CUR_USER_CITY, "");
    }

    public static void setCurUserCity(Context context, String cur_user_city) {
        // The current city uses its own CUR_USER_CITY file.
        context.getSharedPreferences(CUR_USER_CITY, Context.MODE_PRIVATE)
                .edit()
                .putString(CUR_USER_CITY, cur_user_city)
                .commit();
    }

    public static String getCurUserCity(Context context) {
        // Defaults to "上海市", unlike the home and company cities, which default to "".
        return context.getSharedPreferences(CUR_USER_CITY, Context.MODE_PRIVATE)
                .getString(CUR_USER_CITY, "上海市");
    }

    public static void setUserName(Context context, String userName) {
        // The file and the key are both USER_NAME_KEY.
        context.getSharedPreferences(USER_NAME_KEY, Context.MODE_PRIVATE)
                .edit()
                .putString(USER_NAME_KEY, userName)
                .commit();
    }

    public static String getUserName(Context context) {
        // Returns "" when unset.
        return context.getSharedPreferences(USER_NAME_KEY, Context.MODE_PRIVATE)
                .getString(USER_NAME_KEY, "");
    }

    public static void setServerKey(Context context, String serverKey) {
        // Caches the handle in serverKeyPrefs so clearServerKey can use it later.
        serverKeyPrefs = context.getSharedPreferences(SERVER_KEY_FILE, Context.MODE_PRIVATE);
        serverKeyPrefs.edit().putString(SERVER_KEY_FILE, serverKey)
                .commit();
    }

    public static String getServerKey(Context context) {
        // Also refreshes the cached handle, so calling this getter alone is enough before
        // clearServerKey.
        serverKeyPrefs = context.getSharedPreferences(SERVER_KEY_FILE, Context.MODE_PRIVATE);
        return serverKeyPrefs.getString(SERVER_KEY_FILE, "");
    }

    public static void clearServerKey() {
        // Removes every entry in the cached file. setServerKey or getServerKey must have run
        // earlier in this process, otherwise serverKeyPrefs is null.
        serverKeyPrefs.edit().clear().commit();
    }

    public static void setUserId(Context context, String userId) {
        // Caches the handle for clearUserId.
        userIdPrefs = context.getSharedPreferences(USER_ID_KEY, Context.MODE_PRIVATE);
        userIdPrefs.edit().putString(USER_ID_KEY, userId)
                .commit();
    }

    public static String getUserId(Context context) {
        // Refreshes the cached handle and returns "" when no id is stored.
        userIdPrefs = context.getSharedPreferences(USER_ID_KEY, Context.MODE_PRIVATE);
        return userIdPrefs.getString(USER_ID_KEY, "");
    }

    public static void clearUserId() {
        // Needs a prior setUserId or getUserId call in this process so that userIdPrefs is set,
        // then clears the whole user-id file.
        userIdPrefs.edit().clear().commit();
    }
}
