/*
 * Loads the list behind the lottery itemCoradeList path and delivers it to a Handler as a
 * Recently_Product_Main_ModeList. Each dataList entry is read three ways from the same JSON
 * object: as a ProductMode, as its nested member UserMode, and by the entry's own parse, after
 * which its countdown is started.
 */
package com.dalridor.network.manager;

import android.os.Handler;

import com.android.volley.VolleyError;
import org.json.JSONArray;
import org.json.JSONObject;
import com.dorvonix.mode.ProductMode;
import com.dorvonix.mode.Recently_Product_Main_Mode;
import com.dorvonix.mode.Recently_Product_Main_ModeList;
import com.dorvonix.mode.UserMode;
import com.dorvonix.util.P;
import com.dalridor.network.NM;
import com.dalridor.network.OnSucNetCallback;

import java.util.Map;

// 最近开奖里面的往期幸运揭晓列表
public class GetProduct_Main_Recently_List_Manager extends HttpBaseManager implements OnSucNetCallback<String> {
	public static final String TAG = "GetProduct_Main_Recently_List_Manager";

	public GetProduct_Main_Recently_List_Manager(Handler handler, Map body, Map<String, String> params, boolean iscache) {
		super(handler, params, iscache);
		m_body = body;
		url = "http://shop.example:8080/markertCorade/api/lottery/itemCoradeList?" + HttpBaseManager.getSubUrl(params);
	}

	@Override
	public void onSuc(String response) {
		Recently_Product_Main_ModeList mode = new Recently_Product_Main_ModeList();
		try {
			P.debug(TAG, TAG + "=" + response);
			JSONObject root = new JSONObject(response);
			parseHead(root, mode);
			mode.parse(root);
			JSONArray array = root.getJSONArray("dataList");
			for (int i = 0; i < array.length(); i++) {
				JSONObject subobj = array.getJSONObject(i);
				Recently_Product_Main_Mode submode = new Recently_Product_Main_Mode();
				// 该基准时间共用,服务器提供的时间
				submode.serviceDate = mode.serviceDate;
				submode.product = new ProductMode();
				submode.product.parse(subobj);
				// getJSONObject throws when an entry has no member object, which ends the loop:
				// entries added before it are kept, later ones are dropped.
				JSONObject memberobj = subobj.getJSONObject("member");
				submode.member = new UserMode();
				submode.member.parse(memberobj);
				submode.parse(subobj);
				// Called last so the countdown runs with the copied serviceDate and the fields
				// submode.parse just set.
				submode.actionCountDownTime();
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
			super.setHandler(handlercallback);
		}
		NM.getInstance().getNwif().requestString(url, m_body, this, iscache);
		P.debug(url + "");
	}
}
