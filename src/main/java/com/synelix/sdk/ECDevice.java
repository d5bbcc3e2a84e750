/*
 * Static entry point of the SDK: initial binds ECClientService and keeps its binder, and the other
 * methods reach the control manager and the feature managers through that binder. The context,
 * connection and binder live in static fields shared by the whole process. initial must have
 * reported onInitialized before login or the manager getters are useful. unInitial logs out,
 * unbinds and clears all three references.
 */
package com.synelix.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * SDK入口：初始化（绑定ECClientService）、登录、注销和各功能管理器的获取
 */
public class ECDevice {

	/** SDK初始化结果回调 */
	public interface InitListener {
		void onInitialized();

		void onError(Exception e);
	}

	/** 连接状态回调 */
	public interface OnECDeviceConnectListener {
		void onConnect();

		void onDisconnect(ECError error);
	}

	/** 注销回调 */
	public interface OnLogoutListener {
		void onLogout();
	}

	/** 呼叫类型 */
	public enum CallType {
		VOICE
	}

	/** 在线状态 */
	public enum ECDeviceState {
		ONLINE, OFFLINE
	}

	private static Context sContext;
	private static ServiceConnection sConnection;
	private static ECClientService$ECServiceBinder sBinder;

	/**
	 * 绑定SDK服务，服务就绪后回调onInitialized，服务初始化失败时回调onError
	 */
	public static void initial(Context context, final InitListener listener) {
		// A binder kept from an earlier initial makes a repeat call report success at once without
		// binding again.
		if (sBinder != null) {
			listener.onInitialized();
			return;
		}
		// The application context is stored rather than the caller's, so the static field does not
		// keep an Activity alive.
		sContext = context.getApplicationContext();
		sConnection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				sBinder = (ECClientService$ECServiceBinder) service;
				// A null binder and an error reported by the service both go to onError; in the
				// error case sBinder is still set.
				Exception error = sBinder == null ? new IllegalStateException("ECClientService gave no binder") : sBinder.getError();
				if (error != null) {
					listener.onError(error);
				} else {
					listener.onInitialized();
				}
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				// After a disconnect the getters return null until the service connects again.
				sBinder = null;
			}
		};
		// bindService returning false means no matching service was found; the connection is
		// dropped so unInitial will not try to unbind it.
		if (!sContext.bindService(new Intent(sContext, ECClientService.class), sConnection, Context.BIND_AUTO_CREATE)) {
			sConnection = null;
			listener.onError(new IllegalStateException("ECClientService not found"));
		}
	}

	/** 以ECInitialize中的账号和监听器登录 */
	public static void login(ECInitialize params) {
		sBinder.getControlManager().login(params);
	}

	public static void logout(OnLogoutListener listener) {
		if (sBinder != null) {
			sBinder.getControlManager().logout(listener);
		}
	}

	/** 停止连接并解除服务绑定，释放SDK */
	public static void unInitial() {
		if (sBinder != null && sBinder.getControlManager() != null) {
			sBinder.getControlManager().logout(null);
		}
		if (sConnection != null) {
			try {
				// Any exception from unbindService is ignored so that the fields below are always
				// cleared.
				sContext.unbindService(sConnection);
			} catch (Exception ignore) {
			}
		}
		sConnection = null;
		sBinder = null;
	}

	public static ECChatManager getECChatManager() {
		return sBinder == null ? null : sBinder.getECChatManager();
	}

	public static ECGroupManager getECGroupManager() {
		return sBinder == null ? null : sBinder.getECGroupManager();
	}

	public static ECVoipCallManager getECVoipCallManager() {
		return sBinder == null ? null : sBinder.getECVoipCallManager();
	}

	public static ECVoipSetManager getECVoipSetManager() {
		return sBinder == null ? null : sBinder.getECVoipSetManager();
	}
}
