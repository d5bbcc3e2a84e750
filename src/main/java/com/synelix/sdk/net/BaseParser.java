/*
 * Parses an XML reply into a small Node tree with an XmlPullParser and checks the statusCode child
 * of the root. It then hands the tree and an operation code to the subclass's parse. A non-success
 * status is thrown as a CCPException carrying the server's code. Otherwise status code and message
 * are set on whatever parse returns. NativeCallBackHandler also reads polled messages and calls
 * through Node.text and Node.all.
 */
package com.synelix.sdk.net;

import android.util.Xml;

import com.synelix.sdk.core.Response;
import com.synelix.sdk.exception.CCPException;
import com.synelix.sdk.im.ECGroup;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * XML应答解析：statusCode不是"000000"时抛出CCPException，否则按解析码生成应答对象
 */
public abstract class BaseParser {

	/** XML节点 */
	public static class Node {
		public final String name;
		/**
		 * Starts empty and collects every TEXT event while this element is innermost, including
		 * whitespace; "<a>x<b/>y</a>" gives a the text "xy".
		 */
		public String text = "";
		public final List<Node> children = new ArrayList<Node>();

		Node(String name) {
			this.name = name;
		}

		/** 直接子节点的文本，没有时为null */
		public String text(String child) {
			// Only direct children are searched, names match exactly, and the first match wins, so
			// later duplicates are ignored.
			for (Node n : children) {
				if (n.name.equals(child)) {
					return n.text;
				}
			}
			return null;
		}

		/** 所有名为name的后代节点 */
		public List<Node> all(String name) {
			List<Node> list = new ArrayList<Node>();
			// Depth-first in document order; a matching node's own children are not searched, so a
			// match nested inside a match is not returned separately.
			for (Node n : children) {
				if (n.name.equals(name)) {
					list.add(n);
				} else {
					list.addAll(n.all(name));
				}
			}
			return list;
		}

		/** 解析应答；字节按平台默认字符集读取（与String.getBytes()对应） */
		public static Node parse(InputStream is) throws Exception {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new InputStreamReader(is));
			List<Node> stack = new ArrayList<Node>();
			Node root = null;
			// stack holds the open elements with the innermost last, so start tags attach to it
			// and end tags pop it.
			for (int ev = parser.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = parser.next()) {
				if (ev == XmlPullParser.START_TAG) {
					Node n = new Node(parser.getName());
					if (stack.isEmpty()) {
						root = n;
					} else {
						stack.get(stack.size() - 1).children.add(n);
					}
					stack.add(n);
				} else if (ev == XmlPullParser.TEXT && !stack.isEmpty()) {
					stack.get(stack.size() - 1).text += parser.getText();
				} else if (ev == XmlPullParser.END_TAG) {
					stack.remove(stack.size() - 1);
				}
			}
			// A stream without any element fails with a CCPException of code 170000.
			if (root == null) {
				throw new CCPException("170000", "empty response");
			}
			return root;
		}
	}

	public Response doParser(int code, InputStream is) throws Exception {
		// Passes no group; code 920100 in MessageParserImpl writes into the group, so it needs the
		// three-argument form.
		return doParser(code, is, null);
	}

	public Response doParser(int code, InputStream is, ECGroup group) throws Exception {
		Node root = Node.parse(is);
		String statusCode = root.text("statusCode");
		// A missing statusCode also fails, and then the exception code is null.
		if (!"000000".equals(statusCode)) {
			throw new CCPException(statusCode, statusCode + " " + root.text("statusMsg"));
		}
		// parse must return an object; status is set here afterwards, so subclasses never set it
		// themselves.
		Response response = parse(code, root, group);
		response.setStatus(statusCode, root.text("statusMsg"));
		return response;
	}

	protected abstract Response parse(int code, Node root, ECGroup group);
}
