/*
 * Static holder of the REST request configuration and the device's online state.
 * setUserAgentConfig must be called before any URL builder, since getScheme reads the base URL
 * from that config and every built URL starts from getScheme.
 */
package com.synelix.sdk.core;

import com.synelix.sdk.ECDevice;
import com.synelix.sdk.core.setup.UserAgentConfig;
import com.synelix.sdk.platformtools.NetStatusUtil;

import java.util.Collections;
import java.util.Map;

/**
 *	RestFul公共配置
 *	版本控制
 */
public abstract class Constants {

	private static UserAgentConfig mUserAgent;
	
	private static ECDevice.ECDeviceState lineState;

	/**
	 * Yields the scheme, then functionPath, "/" and the sid, so a path P gives base URL, "/", the
	 * fixed API version segment, "/", P, "/", sid.
	 */
	public static StringBuilder buildMatrixUrl(String functionPath) {
		return getScheme().append(functionPath).append("/").append(mUserAgent.getSid());
	}
	
	public static StringBuilder buildSubAccountAuthUrl(String authkey) {
		return getScheme().append("SubAccounts/").append(mUserAgent.getSubaccountid()).append("/").append(authkey);
	}
	/**
	 * 生成请求基础路径方法
	 * 
	 * @return StringBuilder对象
	 */
	public static final StringBuilder getScheme() {
		StringBuilder strbld = new StringBuilder(mUserAgent.getRequestUrl(getProtocol()));
		strbld.append('/');
		// REST API版本
		strbld.append("2013-12-26");
		strbld.append('/');
		return strbld;
	}

	/**
	 * 获得当前连接协议
	 * 
	 * @return http OR https
	 */
	public static final String getProtocol() {
		// Chooses plain http on a WAP connection and https otherwise; this needs ECDeviceControl
		// to hold a context.
		boolean isWap = NetStatusUtil.isWap(ECDeviceControl.getInstance()
				.getContext());
		return isWap ? "http" : "https";
	}
	
	public static final void setDevParams(Map<String, String> outDevParams) {
		outDevParams = Collections.unmodifiableMap(outDevParams);
	}
	
	public static final void setUserAgentConfig(UserAgentConfig userAgent) {
		mUserAgent = userAgent;
	}
	
	public static final UserAgentConfig getUserAgentConfig() {
		return mUserAgent;
	}

	/**
	 *
	 * @param state
	 * 是否在线的状态:0在线;其他不在线
	 */
	public static final void setDeviceLineState(int state){
		// Only 0 maps to ONLINE; any other value, negative ones included, maps to OFFLINE.
		// lineState is null until the first call.
		if (state == 0) {
			lineState = ECDevice.ECDeviceState.ONLINE;
		}else {
			lineState = ECDevice.ECDeviceState.OFFLINE;
		}
	}

	/**
	 * 获取是否在线的状态
	 * @return 在线状态
     */
	public static ECDevice.ECDeviceState getDeviceLineState(){
		return lineState;
	}
}
