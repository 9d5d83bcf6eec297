/*
 * Posts to a URL built from the params and collects the dataList entries of the reply into a
 * CrowdRomodCodeListMode. After parseHead fills the header, each element is parsed into a
 * CrowdRomodCodeMode and appended to mode.list. The list is sent as NET_COME whatever happened
 * during parsing, and a VolleyError is sent as NET_FAIL. Every request method repeats the same
 * POST.
 */
package com.dalridor.network.manager;

import android.os.Handler;

import com.android.volley.VolleyError;
import org.json.JSONArray;
import org.json.JSONObject;
import com.dorvonix.mode.CrowdRomodCodeListMode;
import com.dorvonix.mode.CrowdRomodCodeMode;
import com.dorvonix.util.P;
import com.dalridor.network.NM;
import com.dalridor.network.OnSucNetCallback;

import java.util.Map;

public class GetCrowdCodeManager extends HttpBaseManager implements OnSucNetCallback<String>{
	public static final String TAG = "GetCrowdCodeManager";

	public GetCrowdCodeManager(Handler handler, Map body,Map<String, String> params, boolean iscache) {
		super(handler, params, iscache);
		m_body = body;
		url = "http://api.shop.example:8080/markertCorade/api/itemCrowdCodeList?"+getSubUrl(params);
	}

	@Override
	public void onSuc(String t) {
		CrowdRomodCodeListMode mode = new CrowdRomodCodeListMode();
		try {
			// Logs only the UTF-8 byte count of the response, not its content.
			P.debug(TAG,"串号:"+t.getBytes("UTF-8").length);
			JSONObject root = new JSONObject(t);
			parseHead(root, mode);
			// optJSONArray returns null when dataList is absent. array.length() then throws, and
			// the catch sends the mode with only its header fields.
			JSONArray array = root.optJSONArray("dataList");
			for(int i=0;i<array.length();i++){
				JSONObject subobj = array.getJSONObject(i);
				CrowdRomodCodeMode submode = new CrowdRomodCodeMode();
				submode.parse(subobj);
				mode.list.add(submode);
			}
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
