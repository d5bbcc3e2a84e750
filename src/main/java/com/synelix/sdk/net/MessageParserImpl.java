/*
 * Maps a status-checked reply tree to group objects by operation code, sharing toGroup and
 * toMember between single-item and list replies.
 */
package com.synelix.sdk.net;

import com.synelix.sdk.core.Response;
import com.synelix.sdk.im.ECGroup;
import com.synelix.sdk.im.ECGroupMember;

import java.util.ArrayList;

/**
 * 群组应答解析。920100创建群组（群组id写入传入的群组），920103群组列表，920104群组详情，
 * 920105成员名片，920106成员列表，其余只有状态
 */
public class MessageParserImpl extends BaseParser {

	@Override
	protected Response parse(int code, Node root, ECGroup group) {
		switch (code) {
		case 920100:
			// group is the instance given to doParser; with the two-argument doParser it is null
			// and this line throws NullPointerException.
			group.setGroupId(root.text("groupId"));
			return group;
		case 920103: {
			ArrayList<ECGroup> groups = new ArrayList<ECGroup>();
			// all("group") finds group nodes at any depth, so the name of the wrapping element
			// does not matter; the list goes into a plain Response.
			for (Node n : root.all("group")) {
				groups.add(toGroup(n));
			}
			Response response = new Response();
			response.setDataList(groups);
			return response;
		}
		case 920104:
			// A detail reply keeps the group fields directly under the root.
			return toGroup(root);
		case 920105:
			return toMember(root);
		case 920106: {
			ArrayList<ECGroupMember> members = new ArrayList<ECGroupMember>();
			for (Node n : root.all("member")) {
				members.add(toMember(n));
			}
			Response response = new Response();
			response.setDataList(members);
			return response;
		}
		default:
			// Other codes return a bare Response that carries only the status that doParser sets.
			return new Response();
		}
	}

	private static ECGroup toGroup(Node n) {
		ECGroup group = new ECGroup();
		group.setGroupId(n.text("groupId"));
		group.setName(n.text("name"));
		group.setOwner(n.text("owner"));
		group.setDeclare(n.text("declared"));
		group.setGroupType(toInt(n.text("type")));
		group.setPermission(toInt(n.text("permission")));
		return group;
	}

	private static ECGroupMember toMember(Node n) {
		ECGroupMember member = new ECGroupMember();
		member.setVoipAccount(n.text("voipAccount"));
		member.setDisplayName(n.text("display"));
		member.setTel(n.text("tel"));
		member.setEmail(n.text("mail"));
		member.setRemark(n.text("remark"));
		member.setBelong(n.text("belong"));
		return member;
	}

	/**
	 * Missing or non-numeric text yields 0: null or "abc" give 0, "2" gives 2.
	 */
	private static int toInt(String s) {
		try {
			return Integer.parseInt(s);
		} catch (Exception e) {
			return 0;
		}
	}
}
