/*
 * Broadcast receiver that reads the active network on each connectivity change and passes its type
 * to ECClientServiceImpl.needsReconnect.
 */
package com.synelix.sdk.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络变化广播：把当前网络类型（无网络为-1）交给服务实现
 */
public class ECClientServiceImpl$ConnectivityReceiver extends BroadcastReceiver {

	final ECClientServiceImpl serviceImpl;

	public ECClientServiceImpl$ConnectivityReceiver(ECClientServiceImpl serviceImpl) {
		this.serviceImpl = serviceImpl;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// A missing ConnectivityManager, no active network and a network that is not yet connected
		// all count as -1.
		serviceImpl.needsReconnect(info == null || !info.isConnected() ? -1 : info.getType());
	}
}
