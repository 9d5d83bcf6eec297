package com.lidroid.xutils.http;

/**
 * Stand-in for xUtils' answer holder (see HttpUtils).
 */
public class ResponseInfo<T> {
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
