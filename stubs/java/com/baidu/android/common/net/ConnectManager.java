// Stand-in for the Baidu common library's ConnectManager (the network's proxy settings), a plain
// stand-in: it reports the proxy that Android has set for the network, none on a direct one.
package com.baidu.android.common.net;

import android.content.Context;

public class ConnectManager {
	private final String proxy;
	private final String proxyPort;

	public ConnectManager(Context context) {
		proxy = android.net.Proxy.getDefaultHost();
		int port = android.net.Proxy.getDefaultPort();
		proxyPort = port > 0 ? String.valueOf(port) : null;
	}

	public String getProxy() {
		return proxy;
	}

	public String getProxyPort() {
		return proxyPort;
	}
}
