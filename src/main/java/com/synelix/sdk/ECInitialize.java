/*
 * Builder-style holder of SDK start-up settings: string parameters are stored in one HashMap under
 * the KEY_ constants, and every parameter setter returns this so calls can be chained. Callback
 * listeners and a PendingIntent sit in separate fields and are read back through getters. Each key
 * holds one value, so setting the same parameter twice keeps only the last value.
 */
package com.synelix.sdk;

import android.app.PendingIntent;

import com.synelix.sdk.core.NativeCallBackHandler;
import com.synelix.sdk.core.model.VoipCallUserInfo;
import com.synelix.sdk.core.voip.listener.OnVoipListener;
import com.synelix.sdk.core.voip.listener.OnVoipListener$OnCallRecordListener;

import java.util.HashMap;

/**
 * SDK初始化参数属性 
 * <p><b>说明</b>：<ul>
 * <li> 存储包括Rest服务器参数和IM服务器参数在内的属性值</li>
 * </ul>
 * 
 */
public class ECInitialize {
	
	
	 /** 用户登录的通行证(操作平台Rest Api的准入帐号) */
	 public static final String KEY_SID = "ccp_key_sid";
	 /** 用户登录通行证的鉴权密码 */
	 public static final String KEY_PWD = "ccp_key_pwd";
	 /** 用户创建子账号的通行证（操作平台Rest Api的准入子账号） */
	 public static final String KEY_SUBID = "ccp_key_subid";
	 /** 用户创建子账号通行证的鉴权密码 */
	 public static final String KEY_SUBPWD = "ccp_key_subpwd";
	 /** 指定IM的IP地址 */
	 public static final String KEY_IP = "ccp_key_ip";
	 /** 指定IM的PORT端口 */
	 public static final String KEY_PORT ="ccp_key_port";
	 /** SDK的UA信息  */
	 public static final String KEY_UA = "ccp_key_useragent";
	 /** SDK的 是否私有云信息*/
	 public static final String KEY_PRIVATECLOUD = "ccp_key_privateCloud";
	 /** 子帐号验签信息 */
	 public static final String KEY_VALIDATE = "ccp_key_validate";

	 /** 存储sdk初始化所需参数 */
	 private HashMap<String, String> initParams = new HashMap<String, String>();

	 
	 /** Device登录Listener */
	private ECDevice.OnECDeviceConnectListener onDeviceConnectListener;
	 /** IM消息监听(该listener可能为空)  */
	 private OnChatReceiveListener onChatReceiveListener;
	 /** VoIP呼叫实时事件通知(该listener可能为空) */
	 private OnVoipListener onECVoipListener;
	 /** VoIP呼叫记录回调通知(该listener可能为空) */
	 private OnVoipListener$OnCallRecordListener onCallRecordListener;
	 /** 延迟启动SDK的PendingIntent对象*/
	 private PendingIntent pendingIntent;

	 
	 /**
	  * 构造SDK参数化属性对象,提供一些基本属性
	  * <li>包括Rest服务器访问通行证和IM的服务器地址信息.</li>
	  */
	 public ECInitialize() {}
	 
	 /**
	  * 指定账号
	  * @param sid 
	  */
	 public ECInitialize setSid(String sid) {
		 // Stores the value under KEY_SID; a later call replaces it, and a null is stored as-is
		 // since HashMap accepts null values.
		 this.initParams.put(KEY_SID, sid);
		 return this;
	 }
	 
	 /**
	  * 指定sid那么必须制定sidToken
	  * @param token 
	  */
	 public ECInitialize setSidToken(String token) {
		 this.initParams.put(KEY_PWD, token);
		 return this;
	 }
	 
	 /**
	  * 指定子账户
	  * @param subid 
	  */
	 public ECInitialize setSubId(String subid) {
		 this.initParams.put(KEY_SUBID, subid);
		 return this;
	 }	 
	 /**
	  * 指定subid那么必须制定subaccount token
	  * @param subtoken 
	  */
	 public ECInitialize setSubToken(String subtoken) {
		 this.initParams.put(KEY_SUBPWD, subtoken);
		 return this;
	 }
	 
	 /**
	  * Like the other string setters, this writes straight into initParams without checking the
	  * value.
	  */
	 public ECInitialize setServerIP(String serverIP) {
		 this.initParams.put(KEY_IP, serverIP);
		 return this;
	 }
	 
	 public ECInitialize setServerPort(int serverPort) {
		 // The port is kept as a decimal string, so 8085 is stored as "8085".
		 this.initParams.put(KEY_PORT , serverPort+"");
		 return this;
	 }
	 
	 public ECInitialize setUserAgent(String useragent) {
		 this.initParams.put(KEY_UA, useragent);
		 return this;
	 }
	 public ECInitialize setPrivatecloud (String privateCloud) {
		 this.initParams.put(KEY_PRIVATECLOUD, privateCloud);
		 return this;
	 }
	 public ECInitialize setValidate (String validate) {
		 this.initParams.put(KEY_VALIDATE, validate);
		 return this;
	 }
	 
	/**
	 * @return the initParams
	 */
	public HashMap<String, String> getInitializeParams() {
		// Returns the live map rather than a copy, so changes made by the caller show up in this
		// object.
		return initParams;
	}

	/**
	 * 设置连接状态回调监听器。
	 * 
	 * @param listener 监听器对象
	 */
	public void setOnECDeviceConnectListener(ECDevice.OnECDeviceConnectListener listener) {
		// Only stored here; nothing in this class invokes the listener.
		this.onDeviceConnectListener = listener;
	}
	/**
	 * @return the onDeviceConnectListener
	 */
	public ECDevice.OnECDeviceConnectListener getOnDeviceConnectListener() {
		return onDeviceConnectListener;
	}

	public OnChatReceiveListener getOnChatReceiveListener() {
		return onChatReceiveListener;
	}

	public void setOnChatReceiveListener(OnChatReceiveListener onChatReceiveListener) {
		this.onChatReceiveListener = onChatReceiveListener;
	}

	/**
	 * 设置接受VoIP呼叫相关的事件回调监听，传入null时保持原监听不变
	 * @param listener 监听器对象
	 */
	public void setOnECVoipListener(OnVoipListener listener) {
		// A null argument is ignored, so once set, the listener can be replaced but not cleared
		// through this method; the inner null assignment is overwritten at once by the new
		// listener.
		if(listener != null) {
			if(this.onECVoipListener != null)
			{
				this.onECVoipListener = null;
			}
			this.onECVoipListener = listener;
		}
	}
	
	/**
	 * @return the onECVoipListener
	 */
	public OnVoipListener getOnECVoipListener() {
		return this.onECVoipListener;
	}
	
	/**
	 * 设置接收通话记录类型事件回调接口
	 * @param callRecordListener 通话记录回调接口
	 */
	public  void setOnCallRecordListener(OnVoipListener$OnCallRecordListener callRecordListener) {
		// Same rule as for the VoIP listener: a null argument leaves the current call record
		// listener in place.
		if(callRecordListener != null) {
			if(this.onCallRecordListener != null) {
				this.onCallRecordListener = null;
			}
			this.onCallRecordListener = callRecordListener;
		}
	}
	
	/**
	 * 获得接收呼叫通话记录方法
	 */
	public OnVoipListener$OnCallRecordListener getOnCallRecordListener(){
		return this.onCallRecordListener;
	}
	 
	/**
	 * @return the pendingIntent
	 */
	public PendingIntent getPendingIntent() {
		return pendingIntent;
	}

	/**
	 * @param pendingIntent the pendingIntent to set
	 */
	public void setPendingIntent(PendingIntent pendingIntent) {
		this.pendingIntent = pendingIntent;
	}

	/**
	 * 设置呼叫用户信息
	 * @param userinfo 呼叫用户信息
	 */
	public void setVoipCallUserInfo(VoipCallUserInfo userinfo) {
		// The user info is not kept on this object but handed to the static NativeCallBackHandler,
		// so it is shared by every ECInitialize instance.
		NativeCallBackHandler.setVoipUserInfo(userinfo);
	}
	
	/**
	 * 获得已指定的账号(sid)
	 * @return 账号
	 */
	public String getVoip() {
		// Returns the sid stored by setSid, or null when it was never set.
		return this.initParams.get(KEY_SID);
	}

}
