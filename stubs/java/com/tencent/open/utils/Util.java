// Stand-in for the Tencent (QQ) Open SDK's Util, with the one member called: parseJson.
package com.tencent.open.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class Util {
	/** Parses a reply body as a JSON object; an empty body is an empty object. */
	public static JSONObject parseJson(String response) throws JSONException {
		return new JSONObject(response == null || response.length() == 0 ? "{}" : response);
	}
}
