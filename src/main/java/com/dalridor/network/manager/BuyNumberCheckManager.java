/*
 * Asks the server to check a purchase and reports the outcome to a Handler. The constructor stores
 * the body and builds the request URL from params, and get or reTry hands the request off with
 * this object as the callback. onSuc turns the JSON reply into a BaseMode and posts it as
 * NET_COME, while OnFail posts the VolleyError as NET_FAIL.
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

/**验证购买成功**/
public class BuyNumberCheckManager extends HttpBaseManager implements OnSucNetCallback<String>{
	public static final String TAG = "GetUserInfoManager";

	public BuyNumberCheckManager(Handler handler, Map body,Map<String, String> params, boolean iscache) {
		super(handler, params, iscache);
		m_body = body;
		url = "http://api.shop.example:8080/markertCorade/memberApi/zfb/bugNumCheck?"+getSubUrl(params);
	}

	@Override
	public void onSuc(String t) {
		// The mode is posted even when parsing throws, so the receiver gets whatever fields were
		// filled before the failure.
		BaseMode mode = new BaseMode();
		try {
			P.debug(TAG,""+t);
			JSONObject root = new JSONObject(t);
			parseHead(root, mode);
			
			// opt keeps the raw JSON value and gives null when id is missing, while optString
			// gives an empty string for a missing callBackURL.
			mode.obj1 = root.opt("id");
			mode.obj2 = root.optString("callBackURL");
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
		NM.getInstance().getNwif().requestString(url, m_body, this,iscache);
	}

	@Override
	public void get() {
		NM.getInstance().getNwif().requestString(url, m_body, this,iscache);
	}
	@Override
	public void get(Handler handlercallback) {
		// A null handler leaves the current handler in place.
		if(handlercallback!=null)
			super.setHandler(handlercallback);
		NM.getInstance().getNwif().requestString(url, m_body, this,iscache);
		P.debug(""+url);
	}
}
