/*
 * Receives connectivity broadcasts for one NetworkManager. Only when availability flips does it
 * store the new state, wake threads waiting on the manager's lock, and then tell every listener.
 */
package com.cp.app.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NetworkChangeReceiver extends BroadcastReceiver {
	final NetworkManager manager;

	NetworkChangeReceiver(NetworkManager manager) {
		this.manager = manager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		intent.getAction();

		boolean connected = manager.checkNetworkAvailable();

		// 如果状态没发生改变，不处理
		if(manager.connected != connected) {
			// The state is written before the notify, so woken waiters see the new value.
			manager.connected = connected;
			synchronized(manager.lock) {
				manager.lock.notifyAll();
			}
		} else {
			return;
		}

		if(manager.listeners.size() <= 0) {
			return;
		}

		for(NetworkListener listener : manager.listeners) {
			listener.onNetworkChanged(connected);
		}
	}
}
