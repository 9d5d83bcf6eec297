/*
 * Loads a product list and delivers it to a Handler as a ProductModeList. onSuc fills the header,
 * lets the list parse its own root fields, then turns each dataList entry into a ProductMode
 * appended in reply order.
 */
package com.dalridor.network.manager;

import android.os.Handler;

import com.android.volley.VolleyError;
import org.json.JSONArray;
import org.json.JSONObject;
import com.dorvonix.mode.ProductMode;
import com.dorvonix.mode.ProductModeList;
import com.dorvonix.util.P;
import com.dalridor.network.NM;
import com.dalridor.network.OnSucNetCallback;

import java.util.Map;

public class GetProductListManager extends HttpBaseManager implements OnSucNetCallback<String> {
	public static final String TAG = "GetObjManager";

	public GetProductListManager(Handler handler, Map body, Map<String, String> params, boolean iscache) {
		super(handler, params, iscache);
		m_body = body;
		url = "http://shop.example:8080/markertCorade/api/itemCoradeList?" + HttpBaseManager.getSubUrl(params);
	}

	@Override
	public void onSuc(String response) {
		ProductModeList mode = new ProductModeList();
		try {
			P.debug(TAG, "" + response);
			JSONObject root = new JSONObject(response);
			parseHead(root, mode);
			mode.parse(root);
			// getJSONArray throws if dataList is missing or not an array; the catch then leaves
			// the list empty while the header and root fields already parsed stay in place.
			JSONArray array = root.getJSONArray("dataList");
			for (int i = 0; i < array.length(); i++) {
				JSONObject subobj = array.getJSONObject(i);
				ProductMode submode = new ProductMode();
				submode.parse(subobj);
				mode.list.add(submode);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A bad entry stops the loop midway, so a reply of five entries whose third fails reaches
		// the Handler with two items.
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
