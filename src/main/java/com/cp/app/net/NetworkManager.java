/*
 * Tracks whether an active network exists by registering a connectivity broadcast receiver.
 * Callers can read that state, add listeners, or block until a network is present. The receiver
 * writes connected, listeners and lock directly. The lock pairs waitForConnection with wakeups
 * from the receiver and from unregister. register must run before checkNetworkAvailable, since
 * register obtains the ConnectivityManager.
 */
package com.cp.app.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.List;

public class NetworkManager {

	private static final String TAG = "NetworkManager";
	/**
	 * Ten minutes: a blocked waiter wakes at least this often to recheck its loop condition.
	 */
	private static final int WAIT_TIMEOUT_MS = 10 * 60 * 1000;

	private Context context = null;

	boolean connected = false;
    List<NetworkListener> listeners = new ArrayList<NetworkListener>();
    private boolean registered = false;
    Object lock = new Object();

    ConnectivityManager connectivityManager = null;

    private BroadcastReceiver connectivityReceiver = new NetworkChangeReceiver(this);

    public NetworkManager(Context ctx) {
		this.context = ctx;
	}
    /**
     * 注册监听广播
     */
    public void register() {
    	if(!registered) {
    		connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

    		IntentFilter intentFilter = new IntentFilter();
    		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    		context.registerReceiver(connectivityReceiver, intentFilter);

    		connected = checkNetworkAvailable();

    		registered = true;
    	}
    }

    /**
     * 取消广播监听
     */
    public void unregister() {
    	if(registered) {
    		context.unregisterReceiver(connectivityReceiver);
    		// The context is dropped here. The single waiter woken below sees registered as false,
    		// leaves its loop and returns true.
    		context = null;
    		registered = false;
    	}

    	synchronized(lock) {
    	    lock.notify();
    	}

    }

    final boolean checkNetworkAvailable() {
    	// Only the presence of active network info counts here.
    	return (connectivityManager.getActiveNetworkInfo() != null);
    }

    /**
     * 添加网络状态变化监听器
     * @param listener
     */
    public void addListener(NetworkListener listener) {
    	listeners.add(listener);
    }

    /**
     * 移除网络状态变化监听器
     * @param listener
     */
    public void removeListener(NetworkListener listener) {
    	listeners.remove(listener);
    }

    /**
     * 返回当前网络状态
     * @return 是否连接上网络
     */
    public boolean isConnected() {
    	return connected;
    }

    /**
     * 等待网络连接
     * @return true 连接上网络或已取消注册，false 等待被中断
     */
    public boolean waitForConnection() {
    	synchronized(lock) {
        	// The loop also ends once unregistered, so true does not always mean connected. An
        	// interrupt returns false.
        	while(!isConnected() && registered) {
				try {
					lock.wait(WAIT_TIMEOUT_MS);
				} catch(InterruptedException e) {
					e.printStackTrace();
					return false;
				}
			}
        	return true;
        }
    }
}
