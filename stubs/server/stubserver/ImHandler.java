// Part of the stand-in for the app's server (see StubServer): the IM/VoIP cloud's REST paths that
// com.synelix.sdk and the CCPRestSDK stand-in call, under /2013-12-26/, with an in-memory store of
// sub-accounts, groups and their members, queued messages and call events, uploaded files and calls.
// Requests are XML (root children are the parameters; "sig" in the query, "Authorization" header
// Base64 "<sid>:<yyyyMMddHHmmss>", sig = MD5 upper hex of sid + token + timestamp); replies are
// <Response><statusCode>000000</statusCode>...</Response> in the shapes the SDK's parser reads.
// A device connects (IM/Connect, a new session ends the older one: 175004), then polls
// (IM/Poll) for its queued messages and call events. No audio media is carried.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Serves every request under the one context path, taking a lock on this handler around each read
 * or change of its maps, so requests change sub-account, group, call and file state one at a time.
 * File downloads (GET Files/<id>/...) skip the body parser. Sub-account creation is keyed by
 * friendlyName, so a repeat call returns the same sid, token and VoIP account. Every other
 * SubAccounts/<sid>/<area>/<op> request must pass authenticate against the sub-token before serve
 * dispatches on "area/op". An ImException becomes its own code in the reply, and any other
 * exception becomes 170002. Messages and call events are queued as finished XML strings per
 * receiver and cleared by the poll that returns them. Groups keep their members in join order:
 * when the owner leaves, the earliest remaining member becomes owner, and the last member to leave
 * deletes the group.
 */
public class ImHandler implements HttpHandler {

	/** The context paths this handler serves (one instance for all of them). */
	public static final String[] PATHS = { "/2013-12-26/" };

	/** A device counts as online this long after its last poll. */
	static final long ONLINE_MILLIS = 10000L;

	static class SubAccount {
		String subAccountSid, subToken, voipAccount, voipPwd, friendlyName, dateCreated, session;
		long lastSeen;
		final List<String> messages = new ArrayList<String>();
		final List<String> calls = new ArrayList<String>();
	}

	static class Member {
		String display = "", tel = "", mail = "", remark = "";
		int rule, speak;
	}

	static class Group {
		String groupId, name, declared, owner, dateCreated;
		int type, permission;
		final LinkedHashMap<String, Member> members = new LinkedHashMap<String, Member>();
	}

	static class Call {
		String callId, caller, callee;
		boolean answered;
	}

	static class ImException extends Exception {
		final String code;

		ImException(String code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	private final Map<String, SubAccount> bySid = new HashMap<String, SubAccount>();
	private final Map<String, SubAccount> byVoip = new HashMap<String, SubAccount>();
	private final Map<String, SubAccount> byName = new HashMap<String, SubAccount>();
	private final Map<String, Group> groups = new LinkedHashMap<String, Group>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final Map<String, Call> calls = new HashMap<String, Call>();
	private final SecureRandom random = new SecureRandom();
	private long nextVoip = 80010000000001L;
	private long nextGroup = 80000001L;
	private long nextFile = 1L;

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring(PATHS[0].length());
		String[] parts = path.split("/");
		byte[] out;
		String type = "application/xml;charset=utf-8";
		int status = 200;
		try {
			if (parts.length >= 3 && parts[0].equals("Files") && "GET".equals(ex.getRequestMethod())) {
				synchronized (this) {
					out = files.get(parts[1]);
				}
				type = "application/octet-stream";
				if (out == null) {
					status = 404;
					out = new byte[0];
				}
			} else {
				Map<String, String> params = parseBody(ex.getRequestBody());
				Xml reply = new Xml();
				synchronized (this) {
					if (parts.length == 3 && parts[0].equals("Accounts") && parts[2].equals("SubAccounts")) {
						createSubAccount(ex, parts[1], params, reply);
					} else if (parts.length == 4 && parts[0].equals("SubAccounts")) {
						SubAccount me = authenticate(ex, parts[1]);
						serve(parts[2] + "/" + parts[3], me, params, reply, base(ex));
					} else {
						throw new ImException("170002", "unknown path " + path);
					}
				}
				out = reply.done("000000", "");
			}
		} catch (ImException e) {
			out = new Xml().done(e.code, e.getMessage());
		} catch (Exception e) {
			out = new Xml().done("170002", e.toString());
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	private static String base(HttpExchange ex) {
		return "http://" + ex.getRequestHeaders().getFirst("Host") + PATHS[0];
	}

	/** The sub-account of a user (friendlyName): created once, the same one after. */
	private void createSubAccount(HttpExchange ex, String accountSid, Map<String, String> p, Xml reply) throws ImException {
		String[] auth = authorization(ex);
		if (!auth[0].equals(accountSid) || query(ex, "sig") == null) {
			throw new ImException("170005", "bad account signature");
		}
		String name = required(p, "friendlyName");
		SubAccount a = byName.get(name);
		if (a == null) {
			a = new SubAccount();
			a.friendlyName = name;
			a.subAccountSid = hex(16);
			a.subToken = hex(16);
			a.voipAccount = String.valueOf(nextVoip++);
			a.voipPwd = hex(4);
			a.dateCreated = now();
			bySid.put(a.subAccountSid, a);
			byVoip.put(a.voipAccount, a);
			byName.put(name, a);
		}
		reply.open("SubAccount").el("subAccountSid", a.subAccountSid).el("subToken", a.subToken)
				.el("voipAccount", a.voipAccount).el("voipPwd", a.voipPwd).el("dateCreated", a.dateCreated).close("SubAccount");
	}

	private SubAccount authenticate(HttpExchange ex, String sid) throws Exception {
		SubAccount a = bySid.get(sid);
		String[] auth = authorization(ex);
		String sig = query(ex, "sig");
		if (a == null || !auth[0].equals(sid) || sig == null || !sig.equalsIgnoreCase(md5(sid + a.subToken + auth[1]))) {
			throw new ImException("170005", "authentication failed");
		}
		return a;
	}

	private void serve(String op, SubAccount me, Map<String, String> p, Xml reply, String base) throws ImException {
		String voip = me.voipAccount;
		switch (op) {
		case "IM/Connect":
			if (!voip.equals(p.get("voipAccount"))) {
				throw new ImException("170005", "voipAccount does not match the sub-account");
			}
			me.session = hex(8);
			me.lastSeen = System.currentTimeMillis();
			reply.el("session", me.session);
			break;
		case "IM/Poll":
			if (me.session == null || !me.session.equals(p.get("session"))) {
				throw new ImException("175004", "logged in on another device");
			}
			me.lastSeen = System.currentTimeMillis();
			reply.raw("<messages>");
			for (String m : me.messages) {
				reply.raw(m);
			}
			reply.raw("</messages><calls>");
			for (String c : me.calls) {
				reply.raw(c);
			}
			reply.raw("</calls>");
			me.messages.clear();
			me.calls.clear();
			break;
		case "IM/Logout":
			me.session = null;
			break;
		case "IM/SendMsg":
			sendMessage(me, p, reply, base);
			break;
		case "Call/MakeCall": {
			SubAccount callee = account(required(p, "to"));
			if (callee.session == null || System.currentTimeMillis() - callee.lastSeen > ONLINE_MILLIS) {
				throw new ImException("170011", "the callee is not online");
			}
			Call c = new Call();
			c.callId = required(p, "callId");
			c.caller = voip;
			c.callee = callee.voipAccount;
			calls.put(c.callId, c);
			callee.calls.add(new Xml().open("call").el("callId", c.callId).el("event", "incoming").el("from", voip)
					.el("nickName", p.get("nickName")).el("phoneNum", p.get("phoneNum")).close("call").toString());
			callEvent(voip, c.callId, "ECallProceeding");
			break;
		}
		case "Call/AcceptCall": {
			Call c = call(p, voip, false);
			c.answered = true;
			callEvent(c.caller, c.callId, "ECallAnswered");
			callEvent(c.callee, c.callId, "ECallAnswered");
			break;
		}
		case "Call/RejectCall": {
			Call c = call(p, voip, false);
			calls.remove(c.callId);
			callEvent(c.caller, c.callId, "ECallFailed");
			break;
		}
		case "Call/ReleaseCall": {
			Call c = call(p, voip, true);
			calls.remove(c.callId);
			callEvent(voip.equals(c.caller) ? c.callee : c.caller, c.callId, "ECallReleased");
			break;
		}
		case "Group/CreateGroup": {
			Group g = new Group();
			g.groupId = "g" + nextGroup++;
			g.name = required(p, "name");
			g.type = toInt(p.get("type"));
			g.permission = toInt(p.get("permission"));
			g.declared = str(p.get("declared"));
			g.owner = voip;
			g.dateCreated = now();
			g.members.put(voip, new Member());
			groups.put(g.groupId, g);
			reply.el("groupId", g.groupId);
			break;
		}
		case "Group/ModifyGroup": {
			Group g = owned(p, voip);
			g.name = p.get("name") == null ? g.name : p.get("name");
			g.declared = str(p.get("declared"));
			g.permission = toInt(p.get("permission"));
			break;
		}
		case "Group/DeleteGroup":
			groups.remove(owned(p, voip).groupId);
			break;
		case "Group/GetPublicGroups":
		case "Group/SearchPublicGroups": {
			String id = p.get("groupId"), name = p.get("name");
			reply.raw("<groups>");
			for (Group g : groups.values()) {
				if (g.permission != 2 && (id == null || id.isEmpty() || g.groupId.equals(id))
						&& (name == null || name.isEmpty() || g.name.contains(name))) {
					groupXml(reply, g, "group");
				}
			}
			reply.raw("</groups>");
			break;
		}
		case "Group/QueryGroupDetail":
			groupXml(reply, group(p.get("groupId")), null);
			break;
		case "Group/JoinGroup": {
			Group g = group(p.get("groupId"));
			if (g.permission == 2) {
				throw new ImException("170010", "private group");
			}
			if (!g.members.containsKey(voip)) {
				g.members.put(voip, new Member());
			}
			break;
		}
		case "Group/InviteJoinGroup": {
			Group g = member(p, voip);
			List<String> invited = members(p.get("members"));
			for (String m : invited) {
				account(m);
			}
			for (String m : invited) {
				if (!g.members.containsKey(m)) {
					g.members.put(m, new Member());
				}
			}
			break;
		}
		case "Group/DeleteGroupMember": {
			Group g = owned(p, voip);
			for (String m : members(p.get("members"))) {
				if (!m.equals(g.owner)) {
					g.members.remove(m);
				}
			}
			break;
		}
		case "Group/LogoutGroup": {
			Group g = member(p, voip);
			g.members.remove(voip);
			if (g.members.isEmpty()) {
				groups.remove(g.groupId);
			} else if (voip.equals(g.owner)) {
				g.owner = g.members.keySet().iterator().next();
			}
			break;
		}
		case "Member/ModifyCard": {
			Group g = group(p.get("belong"));
			String who = required(p, "voipAccount");
			if (!who.equals(voip) && !voip.equals(g.owner)) {
				throw new ImException("170008", "only the member or the owner may change the card");
			}
			Member m = g.members.get(who);
			if (m == null) {
				throw new ImException("170007", "not a member of the group");
			}
			m.display = str(p.get("display"));
			m.tel = str(p.get("tel"));
			m.mail = str(p.get("mail"));
			m.remark = str(p.get("remark"));
			break;
		}
		case "Member/QueryCard": {
			Group g = group(p.get("belong"));
			Member m = g.members.get(p.get("other"));
			if (m == null) {
				throw new ImException("170007", "not a member of the group");
			}
			memberXml(reply, p.get("other"), m, g.groupId, null);
			break;
		}
		case "Member/QueryMember": {
			Group g = group(p.get("groupId"));
			reply.raw("<members>");
			for (Map.Entry<String, Member> e : g.members.entrySet()) {
				memberXml(reply, e.getKey(), e.getValue(), g.groupId, "member");
			}
			reply.raw("</members>");
			break;
		}
		case "Member/QueryGroup": {
			String asker = p.get("asker") == null ? voip : p.get("asker");
			reply.raw("<groups>");
			for (Group g : groups.values()) {
				if (g.members.containsKey(asker)) {
					groupXml(reply, g, "group");
				}
			}
			reply.raw("</groups>");
			break;
		}
		case "Member/ForbidSpeak": {
			Group g = owned(p, voip);
			Member m = g.members.get(p.get("member"));
			if (m == null) {
				throw new ImException("170007", "not a member of the group");
			}
			m.speak = toInt(p.get("operation"));
			break;
		}
		case "Member/AskJoin": {
			Group g = owned(p, voip);
			String asker = account(required(p, "asker")).voipAccount;
			if (toInt(p.get("confirm")) == 0 && !g.members.containsKey(asker)) {
				g.members.put(asker, new Member());
			}
			break;
		}
		case "Member/InviteGroup": {
			Group g = group(p.get("groupId"));
			if (toInt(p.get("confirm")) == 0 && !g.members.containsKey(voip)) {
				g.members.put(voip, new Member());
			}
			break;
		}
		case "Member/SetGroupMsg":
			member(p, voip).members.get(voip).rule = toInt(p.get("rule"));
			break;
		default:
			throw new ImException("170002", "unknown operation " + op);
		}
	}

	/** Stores the message (and its file) and queues it for the receiver or each other group member. */
	private void sendMessage(SubAccount me, Map<String, String> p, Xml reply, String base) throws ImException {
		String to = required(p, "to");
		String type = required(p, "type");
		List<String> receivers = new ArrayList<String>();
		if (to.startsWith("g")) {
			Group g = member(Map.of("groupId", to), me.voipAccount);
			if (g.members.get(me.voipAccount).speak == 1) {
				throw new ImException("170012", "forbidden to speak in the group");
			}
			for (String m : g.members.keySet()) {
				if (!m.equals(me.voipAccount)) {
					receivers.add(m);
				}
			}
		} else {
			receivers.add(account(to).voipAccount);
		}
		String date = now();
		Xml m = new Xml().open("message").el("msgId", required(p, "msgId")).el("from", me.voipAccount).el("to", to)
				.el("sessionId", to.startsWith("g") ? to : me.voipAccount).el("type", type).el("userData", p.get("userData"))
				.el("msgTime", String.valueOf(System.currentTimeMillis())).el("dateCreated", date);
		if ("TXT".equals(type)) {
			m.el("text", p.get("text")).el("length", "0");
		} else {
			String name = required(p, "fileName");
			String id = String.valueOf(nextFile++);
			files.put(id, Base64.getDecoder().decode(str(p.get("content")).replaceAll("\\s", "")));
			String url;
			try {
				url = base + "Files/" + id + "/" + URLEncoder.encode(name, "UTF-8").replace("+", "%20");
			} catch (IOException e) {
				throw new ImException("170002", e.toString());
			}
			m.el("fileName", name).el("fileUrl", url).el("length", String.valueOf(toLong(p.get("length"))));
			reply.el("fileUrl", url);
		}
		String xml = m.close("message").toString();
		for (String r : receivers) {
			byVoip.get(r).messages.add(xml);
		}
		reply.el("msgId", p.get("msgId")).el("dateCreated", date);
	}

	private void callEvent(String voip, String callId, String event) {
		SubAccount a = byVoip.get(voip);
		if (a != null) {
			a.calls.add(new Xml().open("call").el("callId", callId).el("event", event).close("call").toString());
		}
	}

	private Call call(Map<String, String> p, String voip, boolean eitherParty) throws ImException {
		Call c = calls.get(p.get("callId"));
		if (c == null || !(voip.equals(c.callee) || eitherParty && voip.equals(c.caller))) {
			throw new ImException("170009", "no such call");
		}
		return c;
	}

	private SubAccount account(String voip) throws ImException {
		SubAccount a = voip == null ? null : byVoip.get(voip);
		if (a == null) {
			throw new ImException("170004", "unknown account " + voip);
		}
		return a;
	}

	private Group group(String groupId) throws ImException {
		Group g = groupId == null ? null : groups.get(groupId);
		if (g == null) {
			throw new ImException("170006", "no such group " + groupId);
		}
		return g;
	}

	private Group member(Map<String, String> p, String voip) throws ImException {
		Group g = group(p.get("groupId"));
		if (!g.members.containsKey(voip)) {
			throw new ImException("170007", "not a member of the group");
		}
		return g;
	}

	private Group owned(Map<String, String> p, String voip) throws ImException {
		Group g = group(p.get("groupId"));
		if (!voip.equals(g.owner)) {
			throw new ImException("170008", "only the owner may do this");
		}
		return g;
	}

	private static void groupXml(Xml x, Group g, String tag) {
		if (tag != null) {
			x.open(tag);
		}
		x.el("groupId", g.groupId).el("name", g.name).el("owner", g.owner).el("declared", g.declared)
				.el("type", String.valueOf(g.type)).el("permission", String.valueOf(g.permission))
				.el("count", String.valueOf(g.members.size())).el("dateCreated", g.dateCreated);
		if (tag != null) {
			x.close(tag);
		}
	}

	private static void memberXml(Xml x, String voip, Member m, String groupId, String tag) {
		if (tag != null) {
			x.open(tag);
		}
		x.el("voipAccount", voip).el("display", m.display).el("tel", m.tel).el("mail", m.mail).el("remark", m.remark)
				.el("belong", groupId).el("speakState", String.valueOf(m.speak)).el("rule", String.valueOf(m.rule));
		if (tag != null) {
			x.close(tag);
		}
	}

	/** "\t<member>a</member>\r\n..." as the SDK sends it. */
	private static List<String> members(String text) {
		List<String> list = new ArrayList<String>();
		Matcher m = Pattern.compile("<member>(.*?)</member>").matcher(text == null ? "" : text);
		while (m.find()) {
			list.add(m.group(1).trim());
		}
		return list;
	}

	private static Map<String, String> parseBody(InputStream in) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) != -1;) {
			bos.write(buf, 0, n);
		}
		Map<String, String> params = new HashMap<String, String>();
		if (bos.size() == 0) {
			return params;
		}
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(bos.toByteArray())).getDocumentElement();
		NodeList children = root.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node n = children.item(i);
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				params.put(n.getNodeName(), n.getTextContent());
			}
		}
		return params;
	}

	/** {sid, timestamp} from the Authorization header. */
	private static String[] authorization(HttpExchange ex) throws ImException {
		String header = ex.getRequestHeaders().getFirst("Authorization");
		try {
			String[] auth = new String(Base64.getDecoder().decode(header.trim()), StandardCharsets.UTF_8).split(":", 2);
			if (auth.length == 2) {
				return auth;
			}
		} catch (Exception e) {
			// falls through
		}
		throw new ImException("170005", "missing or bad Authorization");
	}

	private static String query(HttpExchange ex, String name) {
		String q = ex.getRequestURI().getRawQuery();
		if (q != null) {
			for (String pair : q.split("&")) {
				if (pair.startsWith(name + "=")) {
					return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
				}
			}
		}
		return null;
	}

	private static String required(Map<String, String> p, String name) throws ImException {
		String v = p.get(name);
		if (v == null || v.isEmpty()) {
			throw new ImException("170002", "missing " + name);
		}
		return v;
	}

	private static String md5(String text) throws ImException {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02X", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new ImException("170002", e.toString());
		}
	}

	private String hex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x));
		}
		return sb.toString();
	}

	private static String now() {
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
	}

	private static String str(String s) {
		return s == null ? "" : s;
	}

	private static int toInt(String s) {
		return (int) toLong(s);
	}

	private static long toLong(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** A small XML writer for the replies. */
	static class Xml {
		private final StringBuilder sb = new StringBuilder();

		Xml open(String tag) {
			sb.append('<').append(tag).append('>');
			return this;
		}

		Xml close(String tag) {
			sb.append("</").append(tag).append('>');
			return this;
		}

		Xml el(String tag, String value) {
			String v = value == null ? "" : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
			sb.append('<').append(tag).append('>').append(v).append("</").append(tag).append('>');
			return this;
		}

		Xml raw(String xml) {
			sb.append(xml);
			return this;
		}

		byte[] done(String statusCode, String statusMsg) {
			String body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Response>" + new Xml().el("statusCode", statusCode)
					.el("statusMsg", statusMsg) + sb + "</Response>";
			return body.getBytes(StandardCharsets.UTF_8);
		}

		@Override
		public String toString() {
			return sb.toString();
		}
	}
}
