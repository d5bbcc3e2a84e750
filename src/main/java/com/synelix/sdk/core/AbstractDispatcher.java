/*
 * Base for module dispatchers that run work on a private background HandlerThread. postCommand
 * creates the thread and its handler on first use, and the message helpers forward to that
 * handler. destroy quits the thread's looper and drops the handler, so the next postCommand builds
 * a fresh one.
 */
package com.synelix.sdk.core;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.synelix.sdk.debug.ECLog4Util;

/**
 * 功能模块分发器基础类，负责维护Handler消息管理器，处理模块消息
 */
public abstract class AbstractDispatcher {

	/*
	 * 上下文
	 */
	private Context mContext;
	/*
	 * 消息处理器
	 */
	private AbstractDispatcher$ServiceHandler mServiceHandler;
	/*
	 * 主消息队列
	 */
	private Looper mServiceLooper;

	/**
	 * 初始化模块分发器
	 * 
	 * @param mContext 上下文
	 * */
	public AbstractDispatcher(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * 模块分发器线程，处理模块事务
	 * */
	private void initServiceHandler() {
		HandlerThread thread = new HandlerThread("CCPServiceArguments",
				Process.THREAD_PRIORITY_BACKGROUND);
		thread.start();
		// getLooper blocks until the started thread has prepared its looper, so the handler is
		// built on a ready queue.
		this.mServiceLooper = thread.getLooper();
		this.mServiceHandler = new AbstractDispatcher$ServiceHandler(this, this.mServiceLooper);
	}

	/**
	 * 获取消息实例
	 * */
	public final Message getHandleMessage() {
		// Like sendHandleMessage and removeHandleMessages, this dereferences mServiceHandler
		// directly, so postCommand must have run first and destroy must not have run since.
		return this.mServiceHandler.obtainMessage();
	}

	/**
	 * 提交任务消息
	 * */
	public final void sendHandleMessage(Message message) {
		this.mServiceHandler.sendMessage(message);
	}
	
	public final void sendHandleMessageAtFront(Message message) {
		this.mServiceHandler.sendMessageAtFrontOfQueue(message);
	}

	/**
	 * 清除任务消息
	 * */
	public final void removeHandleMessages(int what) {
		this.mServiceHandler.removeMessages(what);
	}

	/**
	 * 资源回收
	 * */
	void destroy() {
		if (null != mServiceLooper)
			mServiceLooper.quit();
		mServiceHandler = null;
	}

	/**
	 * 获得上下文信息
	 * 
	 * @return 上下文信息
	 * */
	Context getContext() {
		return this.mContext;
	}

	/**
	 * 获得消息处理器
	 * */
	public AbstractDispatcher$ServiceHandler getServiceHandler() {
		return this.mServiceHandler;
	}

	/**
	 * 发出一个事物，消息处理器尚未创建时先进行初始化
	 * */
	public void postCommand(Runnable runnable) {
		if (null != this.mServiceHandler)
			this.mServiceHandler.post(runnable);
		else{
			ECLog4Util.d("ECSDK","mServiceHandler is null, then init.");
			this.initServiceHandler();
			this.mServiceHandler.post(runnable);
		}
	}
}
