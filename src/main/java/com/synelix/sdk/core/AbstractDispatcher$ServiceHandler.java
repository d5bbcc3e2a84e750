/*
 * Handler on a dispatcher's looper that keeps a reference to its AbstractDispatcher and adds no
 * message handling of its own.
 */
package com.synelix.sdk.core;

import android.os.Handler;
import android.os.Looper;

/**
 * 模块分发器的消息处理器，运行在分发器线程上
 */
public class AbstractDispatcher$ServiceHandler extends Handler {

	final AbstractDispatcher dispatcher;

	public AbstractDispatcher$ServiceHandler(AbstractDispatcher dispatcher, Looper looper) {
		super(looper);
		this.dispatcher = dispatcher;
	}
}
