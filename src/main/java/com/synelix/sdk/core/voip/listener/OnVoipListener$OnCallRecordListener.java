package com.synelix.sdk.core.voip.listener;

/**
 * 通话记录回调
 */
public interface OnVoipListener$OnCallRecordListener {
}
