/*
 * Holds process-wide settings: the server base URL, API version path and upload URL, which
 * initServerConfig fills in, plus string keys and many numeric and string code constants for use
 * elsewhere. Request code builds each address by joining BASE_URL, API_VERSION_PATH and a path at
 * call time, so initServerConfig has to run before the first request. Many constants in different
 * groups share a value: RET_1, STATUS_1, TYPE_CODE_1 and CONFIG_TYPE_1 are all the string "1", so
 * a compared string cannot tell which group it came from.
 */
package com.cp.app;

import log.Logger;

public class AppConfig {

	/**
	 * Empty until initServerConfig sets it; it sits between BASE_URL and the request path, and the
	 * value set there ends with a slash so the path joins cleanly.
	 */
	public static String API_VERSION_PATH = "";

	/**
	 * Mutable and empty at load, and initServerConfig replaces it. Before that call a request path
	 * such as "a/b" resolves to just "a/b", because both prefixes are still empty.
	 */
	public static String BASE_URL = "";

	/**
	 * These keys, unlike the code constants below, are not final, so code anywhere can reassign
	 * them at run time.
	 */
	public static String SEARCH_ADDRESS_TYPE_KEY = "_search_address_type";

	public static String SEARCH_ADDRESS_KEY = "_search_address";

	public static String SEARCH_CITY_KEY = "_search_city";

	public static String SEARCH_CAR_MODEL_KEY = "_search_car_model";

	public static String SEARCH_CAR_BRAND_KEY = "_search_car_brand";

	public static String LONGITUDE_KEY = "_longitude";

	public static String LATITUDE_KEY = "_latitude";

	public static String CITY_KEY = "_city";

	public static String ADDRESS_KEY = "_addres";

	public static String APPOINTMENTS_TYPE_KEY = "_appointments_typoe";

	/**
	 * Each value is the number in its name, so changing a value silently changes every comparison
	 * that uses it.
	 */
	public static final int OP_4 = 4;
	public static final int OP_8 = 8;
	public static final int OP_1 = 1;
	public static final int OP_2 = 2;
	public static final int OP_3 = 3;

	public static final String RET_1 = "1";
	public static final String RET_0 = "0";
	public static final String RET_2 = "2";

	public static final int RESULT_NEG_2 = -2;
	public static final int RESULT_NEG_1 = -1;

	public static final int LEVEL_1 = 1;
	public static final int LEVEL_2 = 2;

	public static final String STATUS_1 = "1";
	public static final String STATUS_2 = "2";
	public static final String STATUS_3 = "3";
	public static final String STATUS_4 = "4";
	public static final String STATUS_5 = "5";
	public static final String STATUS_6 = "6";
	public static final String STATUS_7 = "7";
	public static final String STATUS_8 = "8";
	public static final String STATUS_9 = "9";
	public static final String STATUS_10 = "10";
	public static final String STATUS_11 = "11";
	public static final String STATUS_12 = "12";
	public static final String STATUS_FLAG_1 = "1";

	public static final String CODE_NEG_7 = "-7";
	// 是否开启调试
	public static final boolean IS_DEBUG = false;
	// 空字符串
	public static final String EMPTY = "";
	/**
	 * Negative codes here are strings, so they match only string values such as "-4", never the
	 * int constants RESULT_NEG_1 and FLAG_NEG_1.
	 */
	public static final String CODE_NEG_4 = "-4";
	public static final String CODE_NEG_1 = "-1";
	public static final String CODE_NEG_5 = "-5";
	public static final String CODE_NEG_9 = "-9";
	public static final String CODE_NEG_8 = "-8";
	public static final String REQUEST_MODE_0 = "0";
	public static final String REQUEST_MODE_1 = "1";
	public static final String REQUEST_MODE_2 = "2";
	public static final String TYPE_CODE_NEG_1 = "-1";
	public static final String TYPE_CODE_0 = "0";
	public static final String TYPE_CODE_1 = "1";
	public static final String TYPE_CODE_2 = "2";
	public static final String TYPE_CODE_3 = "3";
	public static final String TYPE_CODE_4 = "4";
	public static final String TYPE_CODE_5 = "5";
	public static final String TYPE_CODE_6 = "6";
	public static final String TYPE_CODE_7 = "7";
	public static final String TYPE_CODE_8 = "8";
	public static final String TYPE_CODE_9 = "9";
	public static final String CONFIG_TYPE_1 = "1";
	public static final String CONFIG_TYPE_2 = "2";
	public static final String CONFIG_TYPE_3 = "3";
	public static final String CONFIG_TYPE_4 = "4";
	public static final String CONFIG_TYPE_5 = "5";
	public static final String CONFIG_TYPE_6 = "6";
	public static final String CONFIG_TYPE_7 = "7";
	public static final String CONFIG_TYPE_8 = "8";
	public static final String CONFIG_TYPE_10 = "10";
	public static final String CONFIG_TYPE_9 = "9";
	public static final String CONFIG_TYPE_11 = "11";
	public static final String CONFIG_TYPE_12 = "12";
	public static final String CONFIG_TYPE_13 = "13";
	public static final String CONFIG_TYPE_14 = "14";
	public static final int KIND_0 = 0;
	public static final int KIND_1 = 1;
	public static final int KIND_2 = 2;
	public static final int KIND_3 = 3;
	public static final int KIND_4 = 4;
	public static final String OPERATION_0 = "0";
	public static final String OPERATION_1 = "1";
	public static final int COUNT_6 = 6;
	public static final int FLAG_1 = 1;
	public static final int FLAG_0 = 0;
	public static final int FLAG_NEG_1 = -1;
	public static final int FLAG_NEG_2 = -2;
	public static final int STEP_0 = 0;
	public static final int STEP_1 = 1;
	public static final int STEP_2 = 2;

	/**
	 * Default upload endpoint. initServerConfig replaces it only when the cp.server property is
	 * set, and BaseActivity.requestUpload appends its own path directly after it.
	 */
	public static String UPLOAD_URL = "http://up.rideshare.example:9002/upload.php";

	public static final int INDEX_0 = 0;
	public static final int INDEX_1 = 1;
	public static final int INDEX_2 = 2;
	public static final int INDEX_3 = 3;
	public static final int INDEX_4 = 4;
	public static final int MODE_1 = 1;
	public static final int MODE_2 = 2;
	public static final int MODE_5 = 5;
	public static final int MODE_6 = 6;
	public static final int MODE_7 = 7;
	public static final int MODE_3 = 3;

	public static final String PARAMS_NAME_KEY = "PARAMS_NAME";
	public static final String BIZ_COMMUN_KEY = "BIZ_COMMUN";

	public static final String APP_INFO_TABLE = "app_info";
	public static final String BIZ_INFO_TABLE = "biz_info";
	public static final String COMMUN_INFO_TABLE = "commun_info";
	public static final String USER_INFO_TABLE = "user_info";

	public static final String REFRESH_VIEW_PREFIX = "refresh_view_";
	public static final String PERSONAL_VIEW_SUFFIX = "_personl_view";
	public static final String ITEM_SHOW_CART_VIEW_SUFFIX = "_item_isshow_cart_view";

	public static final String VALUE_KEY = "value";

	public static final String VOIP_TYPE = "VOIP";
	
	public static final String REQUEST_URL_KEY = "REQUEST_URL";

	/**
	 * Command code that both notification handlers stamp on every parsed notify message through
	 * setCmd.
	 */
	public static final String CMD_1001 = "1001";
	
	public static final String CMD_2001 = "2001";

	/**
	 * Must be called once before any request. It sets the Logger tag, turns logging on only when
	 * IS_DEBUG is true (it is false here), then chooses the server and the version path.
	 */
	public static void initServerConfig() {
		Logger.tag = "rideshare";
		Logger.enabled = IS_DEBUG;
		// 系统属性 cp.server (如 "http://127.0.0.1:8090/") 指向本机的服务器替身
		BASE_URL = System.getProperty("cp.server", "http://slb-hz.rideshare.example/");
		// Re-reads the property instead of comparing BASE_URL, so the default upload URL stays
		// unless the property exists. With property value S, uploads go to S followed by
		// "upload.php", so S needs a trailing slash.
		if (System.getProperty("cp.server") != null) UPLOAD_URL = BASE_URL + "upload.php";
		// Every request URL becomes BASE_URL + "v1001/" + path.
		API_VERSION_PATH = "v1001/";
	}

}
