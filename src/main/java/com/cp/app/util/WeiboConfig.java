/*
 * Constants for Weibo OAuth: the application key, its secret and the redirect URL.
 */
package com.cp.app.util;

public interface WeiboConfig {
	public static final String appKey = "YOUR_WEIBO_APP_KEY";
	public static final String appSecret = null;
	public static final String redirectUrl = "https://api.weibo.com/oauth2/default.html";
}
