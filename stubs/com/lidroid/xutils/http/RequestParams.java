package com.lidroid.xutils.http;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for xUtils' request parameters (see HttpUtils): headers, text fields and files.
 */
public class RequestParams {
	public final Map<String, String> headers = new LinkedHashMap<String, String>();
	public final Map<String, Object> bodyParams = new LinkedHashMap<String, Object>();

	public void addHeader(String name, String value) {
		// A repeated name replaces the earlier value here, while xUtils keeps both headers.
		headers.put(name, value);
	}

	public void addBodyParameter(String name, String value) {
		bodyParams.put(name, value);
	}

	public void addBodyParameter(String name, File file) {
		bodyParams.put(name, file);
	}
}
