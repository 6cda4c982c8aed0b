/*
 * Collects int and String values in one org.json JSONObject and serializes it with toJsonString;
 * the checked JSONException is rethrown as an unchecked IllegalArgumentException, so callers need
 * no try block.
 */
package com.altavio.baselib.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the text of one JSON object from the values put into it, strings escaped.
 */
public class JsonBuilder {
	private final JSONObject json = new JSONObject();

	public void put(String key, int value) {
		try {
			json.put(key, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public void put(String key, String value) {
		try {
			json.put(key, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public String toJsonString() {
		return json.toString();
	}
}
