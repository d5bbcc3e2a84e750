package com.synelix.sdk.im.group;

/**
 * 群组通知消息
 */
public class ECGroupNotice {
}
