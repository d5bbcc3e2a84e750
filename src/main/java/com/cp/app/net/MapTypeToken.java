/*
 * Captures the Map<String, String> type for Gson, so error bodies can be parsed into string maps.
 */
package com.cp.app.net;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class MapTypeToken extends TypeToken<Map<String, String>> {

}
