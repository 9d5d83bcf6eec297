/*
 * A StringRequest that labels its body as JSON in UTF-8 and decodes every reply as UTF-8, keeping
 * Volley's cache metadata from the response headers.
 */
package com.dalridor.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;

/**
 * POST请求：请求体是JSON，结果按UTF-8解码
 */
public class MyStringRequest extends StringRequest {

	public MyStringRequest(int method, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
	}

	@Override
	public String getBodyContentType() {
		return "application/json; charset=utf-8";
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		try {
			// Any charset in the response headers is ignored. Every Java platform must support
			// UTF-8, so the fallback to StringRequest's own decoding is not expected to run.
			return Response.success(new String(response.data, "UTF-8"), HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return super.parseNetworkResponse(response);
		}
	}
}
