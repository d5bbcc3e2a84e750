/*
 * Receives a newly created group's id after a successful group creation.
 */
package com.cp.app.thr3.im.chat;

public interface GroupIdCallback {
	public void onGroupCreated(String groupId);
}
