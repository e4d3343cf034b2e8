package com.cyvelix.model.service;

import com.cyvelix.model.TicketField;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class KFSDKEntityBuilder {

	public static List<TicketField> buildTicketFields(JSONArray array) {
		List<TicketField> list = new ArrayList<TicketField>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject field = array.optJSONObject(i);
			if (field != null) {
				list.add(new TicketField(field.optInt("id"), field.optString("title"), field.optString("type")));
			}
		}
		return list;
	}
}
