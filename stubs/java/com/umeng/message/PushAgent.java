// Stand-in for the Umeng push SDK's PushAgent, a plain stand-in for the push service: it keeps
// the enabled state, a device token made on the first enable and the app's intent service class;
// aliases are accepted and kept nowhere. There is no push server: a test hands a message in with deliver(), which gives
// it to that service's onMessage the way the SDK does (JSON body in the "body" extra).
package com.umeng.message;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.entity.UMessage;

import org.json.JSONException;

import java.util.UUID;

public class PushAgent {
	private static PushAgent instance;

	private final Context context;
	private IUmengRegisterCallback registerCallback;
	private IUmengUnregisterCallback unregisterCallback;
	private Class<? extends UmengBaseIntentService> serviceClass;
	private boolean enabled;
	String registrationId = "";

	private PushAgent(Context context) {
		this.context = context;
	}

	public static synchronized PushAgent getInstance(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		// one agent per application (a new Application, as each test makes, is a new process)
		if (instance == null || instance.context != app) {
			instance = new PushAgent(app);
		}
		return instance;
	}

	public void setDebugMode(boolean debug) {
	}

	public void setRegisterCallback(IUmengRegisterCallback callback) {
		registerCallback = callback;
	}

	public void setUnregisterCallback(IUmengUnregisterCallback callback) {
		unregisterCallback = callback;
	}

	public void enable() {
		enable(registerCallback);
	}

	public synchronized void enable(IUmengRegisterCallback callback) {
		if (registrationId.length() == 0)
			registrationId = UUID.randomUUID().toString().replace("-", "");
		enabled = true;
		if (callback != null)
			callback.onRegistered(registrationId);
	}

	public synchronized void disable(IUmengUnregisterCallback callback) {
		enabled = false;
		IUmengUnregisterCallback cb = callback != null ? callback : unregisterCallback;
		if (cb != null)
			cb.onUnregistered(registrationId);
	}

	public synchronized boolean isEnabled() {
		return enabled;
	}

	public void onAppStart() {
	}

	public void setPushIntentServiceClass(Class<? extends UmengBaseIntentService> cls) {
		serviceClass = cls;
	}

	public boolean addAlias(String alias, String type) throws JSONException {
		return true;
	}

	public boolean removeAlias(String alias, String type) throws JSONException {
		return true;
	}

	/**
	 * For tests, in place of the push server: hands the message to the app's intent service, when
	 * push is enabled and the service class is set. Returns whether it was handed on.
	 */
	public boolean deliver(UMessage message) {
		if (!isEnabled() || serviceClass == null)
			return false;
		try {
			UmengBaseIntentService service = serviceClass.newInstance();
			Intent intent = new Intent(context, serviceClass);
			intent.putExtra("body", message.getRaw().toString());
			service.onMessage(context, intent);
			return true;
		} catch (InstantiationException e) {
			throw new IllegalStateException(e);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}
