/*
 * Callback for one request: onSuc receives the result, OnFail receives the VolleyError.
 */
package com.dalridor.network;

import com.android.volley.VolleyError;

public  interface OnSucNetCallback<T> {
	void onSuc(T result);
	void OnFail(VolleyError ve);
}
