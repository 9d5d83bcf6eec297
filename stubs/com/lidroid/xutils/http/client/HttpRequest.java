package com.lidroid.xutils.http.client;

/**
 * Stand-in for xUtils' request (see HttpUtils); only the method names are used.
 */
public class HttpRequest {
	public enum HttpMethod {
		/**
		 * Only GET and POST exist here; xUtils also has PUT, DELETE, HEAD and other methods.
		 */
		GET, POST
	}
}
