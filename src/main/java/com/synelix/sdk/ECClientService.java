/*
 * Android service that owns the SDK implementation object: onCreate initializes the native layer
 * and then builds and initializes ECClientServiceImpl, onBind hands out one shared binder, and
 * onDestroy tears the implementation down and clears it.
 */
package com.synelix.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.CCP.phone.NativeInterface;
import com.synelix.sdk.core.ECClientServiceImpl;
import com.synelix.sdk.debug.ECLog4Util;

/**
 * IM SDK代理服务，持有SDK服务实现对象并提供绑定接口
 */
public class ECClientService extends Service {

	private static final String TAG = "ECClientService";

	private int lastStartId = -1;
	/* IM SDK服务实现对象 */
	ECClientServiceImpl serviceImpl;

	/* 远程调用的处理接口 */
	private final ECClientService$ECServiceBinder sBinder = new ECClientService$ECServiceBinder(this);

	@Override
	public void onCreate() {
		super.onCreate();
		NativeInterface.init();

		serviceImpl = new ECClientServiceImpl();
		serviceImpl.initialize(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null) {
			return super.onStartCommand(intent, flags, startId);
		}
		ECLog4Util.d(TAG, "[onStartCommand] onStart action=" + (intent.getAction() == null ? "" : intent.getAction())
		+ ", flags=" + flags + ", startId=" + startId);

		// Flags this constant equals 1
		if ((flags & START_FLAG_REDELIVERY) != 0) {
			// Set when the system restarted the service and redelivered an intent, which the
			// START_REDELIVER_INTENT result below requests.
			serviceImpl.restoreState(intent, sBinder);
		}

		// 停止上一次的启动
		if (lastStartId != -1) {
			// Each new start releases the previous start id; stopSelfResult stops the service only
			// if that id is still the most recent one.
			stopSelfResult(lastStartId);
		}
		lastStartId = startId;
		return START_REDELIVER_INTENT;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		serviceImpl.destroy();
		serviceImpl = null;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return sBinder;
	}
}
