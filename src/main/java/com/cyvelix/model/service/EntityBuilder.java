package com.cyvelix.model.service;

import org.json.JSONArray;
import org.json.JSONObject;

public class EntityBuilder {

	public static JSONArray safeArray(JSONObject json, String key) {
		JSONArray array = json.optJSONArray(key);
		return array != null ? array : new JSONArray();
	}
}
