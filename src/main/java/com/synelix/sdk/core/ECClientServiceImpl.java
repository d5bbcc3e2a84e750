/*
 * Does the work behind ECClientService: initialize stores the context, obtains the
 * ECControlManager instance and registers a receiver for connectivity changes, and destroy undoes
 * these steps. Network changes come in through needsReconnect, which tells the control manager and
 * maps the Android network type to one of the NETWORK_ codes. It passes that code on only when the
 * device is connected and the soft switch address checks out. The manager getters hand back static
 * instances rather than objects created by this class.
 */
package com.synelix.sdk.core;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.synelix.sdk.ECChatManager;
import com.synelix.sdk.ECClientService$ECServiceBinder;
import com.synelix.sdk.ECGroupManager;
import com.synelix.sdk.ECVoipCallManager;
import com.synelix.sdk.ECVoipSetManager;
import com.synelix.sdk.core.im.AudioRecordManager;
import com.synelix.sdk.debug.ECLog4Util;
import com.synelix.sdk.platformtools.NetStatusUtil;

/**
 * IM SDK服务实现类 对外实现基础服务方法的实现能力，管理IM SDK中业务事件分发
 * 
 */
public class ECClientServiceImpl {

	private static final String TAG = "ECSDK."+ECClientServiceImpl.class.getSimpleName();

	/* SDK Service上下文 */
	Context mContext;


	/* 网络的变化 */
	public static final String CONNECT_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
	/* SDK内部定时触发动作 */
	public static final String CHECK_ACTION = "com.ccp.phone.intent.CHECK_ATTIME_ACTION";

	/* 无网络 */
	public static final int NETWORK_NONE = 0;
	/* 本地连接 */
	public static final int NETWORK_LAN = 1;
	/* WIFI连接 */
	public static final int NETWORK_WIFI = 2;
	/* GPRS连接 */
	public static final int NETWORK_GPRS = 3;
	/* 3G连接 */
	public static final int NETWORK_3G = 4;



	private TelephonyManager mTelephonyManager;
	// SDK控制管理器
	private ECControlManager controlManager;
	private Exception controlManagerException;

	private ECClientServiceImpl$ConnectivityReceiver connectivityReceiver;


	/* Service初始化操作 **/
	public void initialize(Context context) {
		// A non-null context marks an already initialized instance; destroy resets it, so
		// initialize can run again only after destroy.
		if (mContext != null) {
			throw new RuntimeException("Service initialize() double-called");
		}
		if (null == context) {
			throw new IllegalArgumentException("Context cannot be null");
		}
		mContext = context;
		try {
			// A failure here is kept in controlManagerException rather than thrown, so the service
			// still starts with controlManager null; callers read the cause through
			// getControlManagerError.
			controlManager = ECControlManager.getInstance(context);

		} catch (Exception e) {
			e.printStackTrace();
			controlManagerException = e;
		}

		this.connectivityReceiver = new ECClientServiceImpl$ConnectivityReceiver(this);
		IntentFilter filter = new IntentFilter(CONNECT_ACTION);
		mContext.registerReceiver(connectivityReceiver, filter);
	}



	/**
	 * 恢复Service状态
	 */
	public void restoreState(Intent startIntent,
			ECClientService$ECServiceBinder binder) {

	}

	/**
	 * 销毁清理资源 *
	 */
	public void destroy() {
		ECLog4Util.e(TAG, "[ECClientServiceImpl - destroy] CCPService destroy.");
		
		// Unregistering a receiver that is not registered throws IllegalArgumentException, so the
		// exception is swallowed to let the rest of the teardown run.
		try {
			this.mContext.unregisterReceiver(connectivityReceiver);
		} catch (Exception ignore) {
		}
		this.connectivityReceiver = null;
		
	
		if (null != getControlManager()) {
			this.getControlManager().destroy();
			this.controlManager = null;
		}
		if (null != AudioRecordManager.mInstance) {
			AudioRecordManager.mInstance.release();
		}
		this.controlManager = null;
		this.controlManagerException = null;
		this.mContext = null;
	}

	/**
	 * 获得SDK控制管理器
	 * 
	 * @return 控制管理器
	 */
	public ECControlManager getControlManager() {
		return controlManager;
	}

	public Exception getControlManagerError() {
		return controlManagerException;
	}

	public AudioRecordManager getAudioRecordManager() {
		return AudioRecordManager.getInstance();
	}

	public ECChatManager getECChatManager() {
		// Chat and group access return the same ECMessageManager instance, and the two VoIP
		// getters below likewise share ECVoipManager.
		return ECMessageManager.getInstance();
	}

	public ECGroupManager getECGroupManager() {
		return ECMessageManager.getInstance();
	}

	public ECVoipSetManager getECVoipSetManager() {
		return ECVoipManager.getInstance();
	}
	
	public ECVoipCallManager getECVoipCallManager() {
		return ECVoipManager.getInstance();
	}

	/* 网络变化回调 */
	final void needsReconnect(int type) {
		if (null != controlManager) {
			controlManager.onNetworkChanged();
		}
		
		boolean isConnected = NetStatusUtil.isConnected(mContext);
		// The connected flag is passed as both the availability and the switch flag, so
		// notifyApnEvents proceeds only when a network is connected.
		notifyApnEvents(transferNetType(type), isConnected, isConnected);

	}

	/**
	 * 通知app接入点或网络状态的变化
	 * 
	 * @param state
	 *            网络类型
	 * @param available
	 *            失败还是成功消息
	 * @param switchApn
	 *            是否应该接入点转变
	 */
	private void notifyApnEvents(int state, boolean available, boolean switchApn) {
		try {
			ECLog4Util.d(TAG, "[notifyApnEvents] tell so the network changed.");
			if (!available)
				return;
			if (!switchApn)
				return;
			// handleCheckAction returns false when controlManager is null, so this call never
			// reaches a null manager. When the address check fails, it starts a query instead and
			// the network type is not applied this time.
			if (handleCheckAction())
				controlManager.setNetworkType(state, available, switchApn);
		} catch (Exception ignore) {
			ignore.printStackTrace();
		}
	}

	private boolean handleCheckAction() {
		boolean normal = false;
		if (NetStatusUtil.isConnected(mContext)) {
			if (null != controlManager) {
				if (controlManager.checkNormalSoftAddress()) {
					ECLog4Util.i("ECSDK",
							"soft switch address normal, so cancel check of alarm.");
					normal = true;
				} else {
					try {
						controlManager.doQuerySoftSwitchAddress();
					} catch (Exception error) {
						error.printStackTrace();
					}
				}
			}
		}
		return normal;
	}

	/**
	 * 网络连接类型枚举
	 * 
	 * @param type
	 *            网络类型
	 * @return 网络状态
	 */
	private synchronized int transferNetType(int type) {
		// Example: TYPE_WIFI gives NETWORK_WIFI (2), TYPE_MOBILE gives NETWORK_3G (4) or
		// NETWORK_GPRS (3), and -1 or any unknown type gives NETWORK_NONE (0), with unknown types
		// also logged; NETWORK_LAN is never returned.
		int connectedType = NETWORK_NONE;
		switch (type) {
		case ConnectivityManager.TYPE_MOBILE:
			boolean is3g = NetStatusUtil.is3G(this.mContext);
			connectedType = is3g ? NETWORK_3G : NETWORK_GPRS;
			break;
		case ConnectivityManager.TYPE_WIFI:
			connectedType = NETWORK_WIFI;
			break;
		case -1:
			break;
		default:
			ECLog4Util.e(TAG, "[transferNetType] found a new local net type: " + type);
		}
		return connectedType;
	}

}
