package com.pritatra.healthbank.http.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * An answer of the server that is not base data: the messages of a node.
 */
public class GSResultJson {

	public List<String> messages = new ArrayList<String>();

	public GSResultJson(JSONObject json) throws JSONException {
		JSONArray array = json.getJSONArray("messages");
		for (int i = 0; i < array.length(); i++) {
			messages.add(array.getJSONObject(i).getString("message"));
		}
	}
}
