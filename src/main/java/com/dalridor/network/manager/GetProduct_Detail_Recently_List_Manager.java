/*
 * Fetches the lottery log for one item and passes it to a Handler as a
 * Recently_Product_Detail_ModeList of Recently_Product_Detail_Mode entries. The request is built
 * once in the constructor; get and reTry resend it unchanged, while get(Handler) first swaps the
 * target Handler when given one.
 */
package com.dalridor.network.manager;

import android.os.Handler;

import com.android.volley.VolleyError;
import org.json.JSONArray;
import org.json.JSONObject;
import com.dorvonix.mode.Recently_Product_Detail_Mode;
import com.dorvonix.mode.Recently_Product_Detail_ModeList;
import com.dorvonix.util.P;
import com.dalridor.network.NM;
import com.dalridor.network.OnSucNetCallback;

import java.util.Map;

// 最近开奖-往期幸运揭晓-进入的详情界面的最近幸运揭晓
public class GetProduct_Detail_Recently_List_Manager extends HttpBaseManager implements OnSucNetCallback<String> {
	public static final String TAG = "GetObjManager";

	public GetProduct_Detail_Recently_List_Manager(Handler handler, Map body, Map<String, String> params, boolean iscache) {
		super(handler, params, iscache);
		m_body = body;
		url = "http://shop.example:8080/markertCorade/api/itemLotteryLog?" + HttpBaseManager.getSubUrl(params);
	}

	@Override
	public void onSuc(String response) {
		Recently_Product_Detail_ModeList mode = new Recently_Product_Detail_ModeList();
		try {
			P.debug(TAG, "" + response);
			JSONObject root = new JSONObject(response);
			parseHead(root, mode);
			// Root-level fields are read before the loop, so they survive even if dataList turns
			// out to be absent.
			mode.parse(root);
			JSONArray array = root.getJSONArray("dataList");
			for (int i = 0; i < array.length(); i++) {
				JSONObject subobj = array.getJSONObject(i);
				Recently_Product_Detail_Mode submode = new Recently_Product_Detail_Mode();
				submode.parse(subobj);
				mode.list.add(submode);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// NET_COME goes out whether or not parsing succeeded; only an error passed to OnFail by
		// the network layer produces NET_FAIL, carrying the VolleyError.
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
		// A null argument keeps the Handler given to the constructor.
		if (handlercallback != null) {
			super.setHandler(handlercallback);
		}
		NM.getInstance().getNwif().requestString(url, m_body, this, iscache);
		P.debug(url + "");
	}
}
