/*
 * Copies the login fields, host and port from the ECInitialize parameter map once, at
 * construction; a key missing from the map leaves its field null.
 */
package com.synelix.sdk.core.setup;

import com.synelix.sdk.ECInitialize;

import java.util.Map;

/**
 * 登录账号和REST服务器地址。系统属性cp.server（如"http://127.0.0.1:8080/"）设置时以它为服务器地址
 */
public class UserAgentConfig {

	private final String sid;
	private final String subaccountid;
	private final String subpassword;
	private final String serverIp;
	private final String serverPort;

	public UserAgentConfig(Map<String, String> params) {
		sid = params.get(ECInitialize.KEY_SID);
		subaccountid = params.get(ECInitialize.KEY_SUBID);
		subpassword = params.get(ECInitialize.KEY_SUBPWD);
		serverIp = params.get(ECInitialize.KEY_IP);
		serverPort = params.get(ECInitialize.KEY_PORT);
	}

	/** 登录的VoIP账号 */
	public String getSid() {
		return sid;
	}

	public String getSubaccountid() {
		return subaccountid;
	}

	public String getSubpassword() {
		return subpassword;
	}

	/** 服务器根地址，不带结尾的"/" */
	public String getRequestUrl(String protocol) {
		// A non-empty cp.server property replaces host, port and the protocol argument entirely.
		String server = System.getProperty("cp.server");
		if (server != null && server.length() > 0) {
			// Only one trailing slash is dropped: a value ending in "//" keeps one slash.
			return server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
		}
		// A missing host or port appears as the text "null" because string concatenation turns
		// null into "null".
		return protocol + "://" + serverIp + ":" + serverPort;
	}
}
