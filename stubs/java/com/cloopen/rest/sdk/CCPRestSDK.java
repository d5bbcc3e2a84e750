/*
 * Posts the sub-account request as XML, signed with a timestamp, to the chosen server and copies
 * the XML reply into nested maps of strings. Any exception, including an unreachable server, an
 * error status or an unparsable reply, gives status "172001" with the exception's text as the
 * message.
 */
package com.cloopen.rest.sdk;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for the cloud communication REST SDK (server-side account API): createSubAccount
 * asks the IM server replacement (stubs/server, ImHandler) to create the IM sub-account of a
 * user. The server is the system property cp.server when set, else https://host:port from init.
 * Result map: "statusCode" ("000000" on success, "172001" when the server cannot be reached),
 * "statusMsg", and on success "data" -> "SubAccount" -> subAccountSid, subToken, voipAccount,
 * voipPwd, dateCreated.
 */
public class CCPRestSDK {

	private String serverIp;
	private String serverPort;
	private String appId;
	private String accountSid;
	private String accountToken;

	public void init(String serverIp, String serverPort) {
		this.serverIp = serverIp;
		this.serverPort = serverPort;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setAccount(String accountSid, String accountToken) {
		this.accountSid = accountSid;
		this.accountToken = accountToken;
	}

	public HashMap<String, Object> createSubAccount(String friendlyName) {
		HashMap<String, Object> result = new HashMap<String, Object>();
		try {
			String server = System.getProperty("cp.server");
			String base = server != null && server.length() > 0 ? server.replaceAll("/+$", "")
					: "https://" + serverIp + ":" + serverPort;
			String ts = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
			StringBuilder sig = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest((accountSid + accountToken + ts).getBytes("UTF-8"))) {
				sig.append(String.format("%02X", b));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(base + "/2013-12-26/Accounts/"
					+ URLEncoder.encode(accountSid, "UTF-8") + "/SubAccounts?sig=" + sig).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/xml;charset=utf-8");
			conn.setRequestProperty("Authorization", Base64.getEncoder().encodeToString((accountSid + ":" + ts).getBytes("UTF-8")));
			OutputStream out = conn.getOutputStream();
			out.write(("<?xml version=\"1.0\" encoding=\"utf-8\"?><SubAccount><appId><![CDATA[" + appId
					+ "]]></appId><friendlyName><![CDATA[" + friendlyName + "]]></friendlyName></SubAccount>").getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				bos.write(buf, 0, n);
			}
			in.close();
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new java.io.ByteArrayInputStream(bos.toByteArray())).getDocumentElement();
			result.put("statusCode", text(root, "statusCode"));
			result.put("statusMsg", text(root, "statusMsg"));
			NodeList subs = root.getElementsByTagName("SubAccount");
			if ("000000".equals(result.get("statusCode")) && subs.getLength() > 0) {
				HashMap<String, Object> subAccount = new HashMap<String, Object>();
				NodeList fields = subs.item(0).getChildNodes();
				for (int i = 0; i < fields.getLength(); i++) {
					Node field = fields.item(i);
					if (field.getNodeType() == Node.ELEMENT_NODE) {
						subAccount.put(field.getNodeName(), field.getTextContent());
					}
				}
				HashMap<String, Object> data = new HashMap<String, Object>();
				data.put("SubAccount", subAccount);
				result.put("data", data);
			}
		} catch (Exception e) {
			result.put("statusCode", "172001");
			result.put("statusMsg", e.toString());
		}
		return result;
	}

	private static String text(Element root, String name) {
		NodeList list = root.getElementsByTagName(name);
		return list.getLength() == 0 ? null : list.item(0).getTextContent();
	}
}
