/*
 * Fetches one product's detail and posts it to a Handler as a ProductDetail built from the reply's
 * header, its item object and its member object. The constructor fixes the URL from params once;
 * get, get(Handler) and reTry then resend that same request through NM, and the reply comes back
 * to onSuc or OnFail on this object.
 */
package com.dalridor.network.manager;

import android.os.Handler;

import com.android.volley.VolleyError;
import org.json.JSONObject;
import com.dorvonix.mode.ProductDetail;
import com.dorvonix.mode.ProductMode;
import com.dorvonix.mode.UserMode;
import com.dorvonix.util.P;
import com.dalridor.network.NM;
import com.dalridor.network.OnSucNetCallback;

import java.util.Map;

public class GetProductDetailManager extends HttpBaseManager implements OnSucNetCallback<String> {
	public static final String TAG = "GetProductDetailManager";

	public GetProductDetailManager(Handler handler, Map body, Map<String, String> params, boolean iscache) {
		super(handler, params, iscache);
		m_body = body;
		url = "http://shop.example:8080/markertCorade/api/itemDetail?" + HttpBaseManager.getSubUrl(params);
	}

	@Override
	public void onSuc(String response) {
		ProductDetail mode = new ProductDetail();
		try {
			P.debug(TAG, "" + response);
			JSONObject root = new JSONObject(response);
			parseHead(root, mode);
			// optJSONObject yields null for a missing or non-object item, so mode.item is left
			// unassigned rather than failing, and the member block below is still read.
			JSONObject item = root.optJSONObject("item");
			if (item != null) {
				mode.item = new ProductMode();
				mode.item.parse(item);
			}
			JSONObject member = root.optJSONObject("member");
			if (member != null) {
				mode.member = new UserMode();
				mode.member.parse(member);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sent even when parsing threw, so receivers may get a ProductDetail with only the header
		// filled.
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
