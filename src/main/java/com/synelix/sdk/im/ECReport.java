package com.synelix.sdk.im;

/**
 * 消息回执
 */
public class ECReport {
}
