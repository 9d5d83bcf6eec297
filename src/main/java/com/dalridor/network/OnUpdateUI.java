/*
 * Receives either a result object through onUpdata or a VolleyError through onError.
 */
package com.dalridor.network;

import com.android.volley.VolleyError;

public interface OnUpdateUI {
	public void onUpdata(Object msg);
	public void onError(VolleyError ve);
}
