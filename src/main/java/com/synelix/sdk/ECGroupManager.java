/*
 * Declares the group operations of the SDK: creating, modifying and deleting groups, finding
 * public groups, joining, inviting, removing and quitting members, member cards, speak permission,
 * answering join requests and message options. Every method returns nothing and hands its outcome
 * to its own single-purpose listener. Each listener callback carries an ECError plus the data the
 * request concerned, such as the group id or member. Many also receive the raw Response. The
 * create, join, invite and quit listeners add a general onComplete(ECError) as well.
 */
package com.synelix.sdk;

import com.synelix.sdk.core.Response;
import com.synelix.sdk.im.ECAckType;
import com.synelix.sdk.im.ECGroup;
import com.synelix.sdk.im.ECGroupMatch;
import com.synelix.sdk.im.ECGroupMember;
import com.synelix.sdk.im.ECGroupOption;
import com.synelix.sdk.im.ESpeakStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组管理
 */
public interface ECGroupManager {

	void createGroup(ECGroup group, OnCreatGroupListener listener);

	void modifyGroup(ECGroup group, OnModifyGroupListener listener);

	void deleteGroup(String groupId, OnDeleteGroupListener listener);

	/**
	 * lastUpdateTime is passed as a string, and the listener gets the raw Response rather than a
	 * typed list of groups.
	 */
	void getAllPublicGroups(String lastUpdateTime, OnGetAllPublicGroupsListener listener);

	void searchPublicGroups(ECGroupMatch match, OnSearchPublicGroupsListener listener);

	void getGroupDetail(String groupId, OnGetGroupDetailListener listener);

	void joinGroup(String groupId, String declared, OnJoinGroupListener listener);

	/**
	 * The invite listener gets back the group id and the same members array it was asked about.
	 */
	void inviteJoinGroup(String groupId, String declared, String[] members, int confirm, OnInviteJoinGroupListener listener);

	/**
	 * Members are removed by id in one request; the listener echoes the group id and the array.
	 */
	void deleteGroupMembers(String groupId, String[] members, OnDeleteGroupMembersListener listener);

	void quitGroup(String groupId, OnQuitGroupListener listener);

	void modifyMemberCard(ECGroupMember member, OnModifyMemberCardListener listener);

	void queryMemberCard(String other, String belong, OnQueryMemberCardListener listener);

	void queryGroupMembers(String groupId, OnQueryGroupMembersListener listener);

	void queryOwnGroups(OnQueryOwnGroupsListener listener);

	/**
	 * Speak status is set for one member of one group; the listener echoes both ids.
	 */
	void forbidMemberSpeakStatus(String groupId, String member, ESpeakStatus status, OnForbidMemberSpeakStatusListener listener);

	/**
	 * asker names the member whose join request is answered with type, while
	 * ackInviteJoinGroupRequest takes no member id at all.
	 */
	void ackJoinGroupRequest(String groupId, String asker, ECAckType type, OnAckJoinGroupRequestListener listener);

	void ackInviteJoinGroupRequest(String groupId, ECAckType type, OnAckInviteJoinGroupRequestListener listener);

	void setGroupMessageOption(ECGroupOption option, OnSetGroupMessageOptiOnListener listener);

	interface OnCreatGroupListener {
		void onCreatGroupComplete(ECError error, ECGroup group);

		void onComplete(ECError error);
	}

	interface OnJoinGroupListener {
		void onJoinGroupComplete(ECError error, String groupId);

		void onComplete(ECError error);
	}

	interface OnInviteJoinGroupListener {
		void onInviteJoinGroupComplete(ECError error, String groupId, String[] members);

		void onComplete(ECError error);
	}

	interface OnQuitGroupListener {
		/**
		 * Despite its name this callback receives only the group id, not a list of members.
		 */
		void onQuitGroupMembersComplete(ECError error, String groupId);

		void onComplete(ECError error);
	}

	interface OnModifyGroupListener {
		void onModifyGroupComplete(ECError error, Response response, ECGroup group);
	}

	interface OnDeleteGroupListener {
		void onDeleteGroupComplete(ECError error, Response response, String groupId);
	}

	interface OnGetAllPublicGroupsListener {
		/**
		 * Although named Success, this callback also takes an ECError, so callers must check it
		 * for failures; the same holds for the other Success callbacks below.
		 */
		void onGetAllPublicGroupsSuccess(ECError error, Response response);
	}

	interface OnSearchPublicGroupsListener {
		void onSearchPublicGroupsSuccess(ECError error, Response response);
	}

	interface OnGetGroupDetailListener {
		void onGetGroupDetailSuccess(ECError error, ECGroup group);
	}

	interface OnDeleteGroupMembersListener {
		void onDeleteGroupMembersComplete(ECError error, Response response, String groupId, String[] members);
	}

	interface OnModifyMemberCardListener {
		void onModifyMemberCardComplete(ECError error, Response response, ECGroupMember member);
	}

	interface OnQueryMemberCardListener {
		void onQueryMemberCardComplete(ECError error, ECGroupMember member);
	}

	interface OnQueryGroupMembersListener {
		/**
		 * Group members arrive as a List, while the own-groups callback below receives an
		 * ArrayList.
		 */
		void onQueryGroupMembersSuccess(ECError error, Response response, List<ECGroupMember> members);
	}

	interface OnQueryOwnGroupsListener {
		void onQueryOwnGroupsSuccess(ECError error, Response response, ArrayList<ECGroup> groups);
	}

	interface OnForbidMemberSpeakStatusListener {
		void onForbidMemberSpeakStatusComplete(ECError error, Response response, String groupId, String member);
	}

	interface OnAckJoinGroupRequestListener {
		void onAckJoinGroupRequestComplete(ECError error, Response response, String groupId, String asker);
	}

	interface OnAckInviteJoinGroupRequestListener {
		void onAckInviteJoinGroupRequestComplete(ECError error, Response response, String groupId);
	}

	interface OnSetGroupMessageOptiOnListener {
		void onSetGroupMessageOptiOnComplete(ECError error, String groupId);
	}
}
