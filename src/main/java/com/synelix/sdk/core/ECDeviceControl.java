/*
 * Process-wide holder for the application context and the ECControlManager, filled by
 * ECControlManager.getInstance; both stay null until then. The record manager is looked up on each
 * call rather than stored.
 */
package com.synelix.sdk.core;

import android.content.Context;

import com.synelix.sdk.core.im.AudioRecordManager;

/**
 * SDK运行时：上下文、控制管理器和录音管理器
 */
public class ECDeviceControl {

	private static final ECDeviceControl sInstance = new ECDeviceControl();

	private Context mContext;
	private ECControlManager controlManager;

	public static ECDeviceControl getInstance() {
		return sInstance;
	}

	void init(Context context, ECControlManager controlManager) {
		this.mContext = context;
		this.controlManager = controlManager;
	}

	public Context getContext() {
		return mContext;
	}

	public ECControlManager getControlManager() {
		return controlManager;
	}

	public AudioRecordManager getECRecordManager() {
		return AudioRecordManager.getInstance();
	}
}
