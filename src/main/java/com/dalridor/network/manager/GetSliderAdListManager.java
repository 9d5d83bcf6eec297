/*
 * Loads advertisements and posts them to a Handler as an AdModeContainer of AdMode entries, one
 * per dataList element, in reply order. Only the header and the array are read; the container does
 * not parse its own root fields here.
 */
package com.dalridor.network.manager;

import android.os.Handler;

import com.android.volley.VolleyError;
import org.json.JSONArray;
import org.json.JSONObject;
import com.dorvonix.mode.AdMode;
import com.dorvonix.mode.AdModeContainer;
import com.dorvonix.util.P;
import com.dalridor.network.NM;
import com.dalridor.network.OnSucNetCallback;

import java.util.Map;

/**
 * 顶部图片列表
 */
public class GetSliderAdListManager extends HttpBaseManager implements OnSucNetCallback<String> {
	public static final String TAG = "GetObjManager";

	public GetSliderAdListManager(Handler handler, Map body, Map<String, String> params, boolean iscache) {
		super(handler, params, iscache);
		m_body = body;
		url = "http://shop.example:8080/markertCorade/api/index/advertisment?" + HttpBaseManager.getSubUrl(params);
	}

	/**
	 * Uses the given URL as is, with no params; m_body is not assigned, so requests send whatever
	 * the inherited field holds.
	 */
	public GetSliderAdListManager(String url, Handler handler, boolean iscache) {
		super(handler, null, iscache);
		this.url = url;
	}

	@Override
	public void onSuc(String response) {
		AdModeContainer mode = new AdModeContainer();
		try {
			P.debug(TAG, "" + response);
			JSONObject root = new JSONObject(response);
			parseHead(root, mode);
			// If dataList is absent the list stays empty but the header fields from parseHead are
			// still delivered.
			JSONArray array = root.getJSONArray("dataList");
			for (int i = 0; i < array.length(); i++) {
				JSONObject subobj = array.getJSONObject(i);
				AdMode submode = new AdMode();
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
		NM.getInstance().getNwif().requestString(url, m_body, this, iscache);
	}

	@Override
	public void get() {
		NM.getInstance().getNwif().requestString(url, m_body, this, iscache);
	}

	@Override
	public void get(Handler handlercallback) {
		if (handlercallback != null) {
			// Later results from this object go to the new Handler; passing null leaves the
			// current one.
			super.setHandler(handlercallback);
		}
		NM.getInstance().getNwif().requestString(url, m_body, this, iscache);
		P.debug(url + "");
	}
}
