package com.synelix.sdk;

/**
 * VoIP设置管理
 */
public interface ECVoipSetManager {

	/** 打开或关闭扬声器 */
	void enableLoudSpeaker(boolean enable);
}
