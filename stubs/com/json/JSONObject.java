package com.json;

/**
 * Stand-in for the com.json library: org.json's API under another name. Every call hands on to
 * Android's own org.json.JSONObject.
 */
public class JSONObject {

	private final org.json.JSONObject json;

	public JSONObject(String source) throws org.json.JSONException {
		this(new org.json.JSONObject(source));
	}

	JSONObject(org.json.JSONObject json) {
		this.json = json;
	}

	public Object opt(String name) {
		return json.opt(name);
	}

	public String optString(String name) {
		return json.optString(name);
	}

	public int optInt(String name) {
		return json.optInt(name);
	}

	public boolean optBoolean(String name) {
		return json.optBoolean(name);
	}

	public String getString(String name) throws org.json.JSONException {
		return json.getString(name);
	}

	public JSONObject optJSONObject(String name) {
		org.json.JSONObject o = json.optJSONObject(name);
		return o == null ? null : new JSONObject(o);
	}

	public JSONArray optJSONArray(String name) {
		org.json.JSONArray a = json.optJSONArray(name);
		return a == null ? null : new JSONArray(a);
	}

	public JSONObject getJSONObject(String name) throws org.json.JSONException {
		return new JSONObject(json.getJSONObject(name));
	}

	public JSONArray getJSONArray(String name) throws org.json.JSONException {
		return new JSONArray(json.getJSONArray(name));
	}
}
