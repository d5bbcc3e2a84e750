/*
 * Collects request fields in insertion order and renders them as one XML document whose root tag
 * is tagKey, Request by default. Each value is wrapped in its own CDATA section.
 */
package com.synelix.sdk.core;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * REST请求参数，按添加顺序组成XML请求体（根节点名由setParamerTagKey指定）
 */
public class CCPParameters {

	private final LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
	private String tagKey = "Request";

	/**
	 * Adding an existing key replaces its value but keeps its first position, as LinkedHashMap
	 * does.
	 */
	public void add(String key, String value) {
		params.put(key, value);
	}

	/** 取出一个参数（如sig、Authorization不放在请求体中） */
	public String remove(String key) {
		return params.remove(key);
	}

	public void setParamerTagKey(String tagKey) {
		this.tagKey = tagKey;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><").append(tagKey).append('>');
		for (Map.Entry<String, String> e : params.entrySet()) {
			// A literal ]]> would end the CDATA early, so it is split across two sections, e.g.
			// a]]>b is written as a]]]]><![CDATA[>b; a null value becomes empty.
			String value = e.getValue() == null ? "" : e.getValue().replace("]]>", "]]]]><![CDATA[>");
			sb.append('<').append(e.getKey()).append("><![CDATA[").append(value).append("]]></").append(e.getKey()).append('>');
		}
		return sb.append("</").append(tagKey).append('>').toString();
	}
}
