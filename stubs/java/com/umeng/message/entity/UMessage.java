// Stand-in for the Umeng push SDK's UMessage: a push message read from its JSON body, here
// {"alias": "a,b", "title": "...", "extra": {"key": "value", ...}}.
package com.umeng.message.entity;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class UMessage {
	public String alias;
	public String title;
	public Map<String, String> extra = new LinkedHashMap<String, String>();
	private final JSONObject json;

	public UMessage(JSONObject json) {
		this.json = json;
		alias = json.optString("alias", null);
		title = json.optString("title", null);
		JSONObject extras = json.optJSONObject("extra");
		if (extras != null) {
			for (Iterator<String> keys = extras.keys(); keys.hasNext();) {
				String key = keys.next();
				extra.put(key, extras.optString(key));
			}
		}
	}

	/** The JSON body the message was read from. */
	public JSONObject getRaw() {
		return json;
	}
}
