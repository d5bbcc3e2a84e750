/*
 * Group record that also serves as a parsed reply. MessageParserImpl fills one from each group
 * node for list and detail replies. For group creation it writes the new id into the instance the
 * caller passed.
 */
package com.synelix.sdk.im;

import com.synelix.sdk.core.Response;

/**
 * 群组信息
 */
public class ECGroup extends Response {

	private String groupId;
	private String name;
	private String owner;
	/**
	 * Filled from the reply node named "declared".
	 */
	private String declare;
	/**
	 * groupType and permission come from numeric text; MessageParserImpl stores 0 when the text is
	 * missing or not a number.
	 */
	private int groupType;
	private int permission;

	public ECGroup() {
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getDeclare() {
		return declare;
	}

	public void setDeclare(String declare) {
		this.declare = declare;
	}

	public int getGroupType() {
		return groupType;
	}

	public void setGroupType(int groupType) {
		this.groupType = groupType;
	}

	public int getPermission() {
		return permission;
	}

	public void setPermission(int permission) {
		this.permission = permission;
	}
}
