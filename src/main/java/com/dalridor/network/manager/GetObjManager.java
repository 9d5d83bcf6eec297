/*
 * Requests a caller-chosen path on the shop server and hands the reply to a Handler as a BaseMode
 * holding the header fields and the raw payTime value. Every entry point sends the same request
 * through the NM singleton with this object as callback, so results arrive in onSuc or OnFail.
 */
package com.dalridor.network.manager;

import android.os.Handler;

import com.android.volley.VolleyError;
import org.json.JSONObject;
import com.dorvonix.mode.BaseMode;
import com.dorvonix.util.P;
import com.dalridor.network.NM;
import com.dalridor.network.OnSucNetCallback;

import java.util.Map;

public class GetObjManager extends HttpBaseManager implements OnSucNetCallback<String> {
	public static final String TAG = "GetObjManager";

	public GetObjManager(String action, Handler handler, Map body, Map<String, String> params, boolean iscache) {
		super(handler, params, iscache);
		m_body = body;
		// The action follows the port directly and nothing is inserted before the sub-URL, so the
		// action must supply its own path and any query separator.
		url = "http://shop.example:8080" + action + HttpBaseManager.getSubUrl(params);
	}

	@Override
	public void onSuc(String response) {
		BaseMode mode = new BaseMode();
		try {
			P.debug(TAG, "" + response);
			JSONObject root = new JSONObject(response);
			parseHead(root, mode);
			mode.obj1 = root.opt("payTime");
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendMessage(HttpBaseManager.NET_COME, mode);
	}

	@Override
	public void OnFail(VolleyError ve) {
		sendMessage(HttpBaseManager.NET_FAIL, ve);
	}

	@Override
	public void reTry() {
		NM.getInstance().getNwif().requestString(url, m_body, this, iscache);
	}

	@Override
	public void get() {
		NM.getInstance().getNwif().requestString(url, m_body, this, iscache);
	}

	@Override
	public void get(Handler handlercallback) {
		if (handlercallback != null) {
			super.setHandler(handlercallback);
		}
		NM.getInstance().getNwif().requestString(url, m_body, this, iscache);
		P.debug(url + "");
	}
}
