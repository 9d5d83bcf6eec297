/*
 * Posts the body map and turns the reply into a single AddressMode. onSuc first fills the header
 * fields with parseHead, then hands the nested address object to AddressMode.parse, and finally
 * sends the mode as NET_COME. Request errors are forwarded unchanged as NET_FAIL, and every
 * request method sends the same POST.
 */
package com.dalridor.network.manager;

import android.os.Handler;

import com.android.volley.VolleyError;
import org.json.JSONObject;
import com.dorvonix.mode.AddressMode;
import com.dorvonix.util.P;
import com.dalridor.network.NM;
import com.dalridor.network.OnSucNetCallback;

import java.util.Map;

public class GetAddressInfoManager extends HttpBaseManager implements OnSucNetCallback<String>{
	public static final String TAG = "GetAddressInfoManager";

	public GetAddressInfoManager(Handler handler, Map body,Map<String, String> params, boolean iscache) {
		super(handler, params, iscache);
		m_body = body;
		url = "http://api.shop.example:8080/markertCorade/memberApi/queryAddressByID?";
	}

	@Override
	public void onSuc(String t) {
		AddressMode mode = new AddressMode();
		try {
			P.debug(TAG,""+t);
			JSONObject root = new JSONObject(t);
			parseHead(root, mode);
			// Throws if the address key is missing. The catch then swallows it, and the mode is
			// still sent with only its header fields.
			JSONObject obj = root.getJSONObject("address");
			mode.parse(obj);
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
		if(handlercallback!=null)
			super.setHandler(handlercallback);
		NM.getInstance().getNwif().requestString(url, m_body, this,iscache);
		P.debug(""+url);
	}
}
