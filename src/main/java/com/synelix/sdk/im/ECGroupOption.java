/*
 * Pairs a group id with an integer message-receive rule and exposes only getters.
 */
package com.synelix.sdk.im;

/**
 * 群组消息接收规则
 */
public class ECGroupOption {

	private String groupId;
	private int rule;

	public String getGroupId() {
		return groupId;
	}

	public int getRule() {
		return rule;
	}
}
