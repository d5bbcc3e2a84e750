/*
 * Holds a group id and a group name as search criteria and exposes only getters.
 */
package com.synelix.sdk.im;

/**
 * 公共群组搜索条件
 */
public class ECGroupMatch {

	private String groupId;
	private String name;

	public String getGroupId() {
		return groupId;
	}

	public String getName() {
		return name;
	}
}
