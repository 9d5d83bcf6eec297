package com.json;

/**
 * Stand-in for the com.json library: org.json's API under another name. Every call hands on to
 * Android's own org.json.JSONArray.
 */
public class JSONArray {

	private final org.json.JSONArray array;

	JSONArray(org.json.JSONArray array) {
		this.array = array;
	}

	public int length() {
		return array.length();
	}

	public JSONObject getJSONObject(int index) throws org.json.JSONException {
		return new JSONObject(array.getJSONObject(index));
	}

	public JSONObject optJSONObject(int index) {
		org.json.JSONObject o = array.optJSONObject(index);
		return o == null ? null : new JSONObject(o);
	}
}
