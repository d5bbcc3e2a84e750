package com.synelix.sdk.im;

/**
 * 消息体基类
 */
public abstract class ECMessageBody {
}
