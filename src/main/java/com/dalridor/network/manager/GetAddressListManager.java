/*
 * Posts the body map and builds an AddressModeList from the reply. onSuc parses the header and the
 * list's own fields from the root, then turns each element of addressList into an AddressMode
 * appended to mode.list. The filled list always goes out as NET_COME, even after a parse error,
 * and network errors go out as NET_FAIL. get, reTry and get(Handler) send the same POST.
 */
package com.dalridor.network.manager;

import android.os.Handler;

import com.android.volley.VolleyError;
import org.json.JSONArray;
import org.json.JSONObject;
import com.dorvonix.mode.AddressMode;
import com.dorvonix.mode.AddressModeList;
import com.dorvonix.util.P;
import com.dalridor.network.NM;
import com.dalridor.network.OnSucNetCallback;

import java.util.Map;

public class GetAddressListManager extends HttpBaseManager implements OnSucNetCallback<String>{
	public static final String TAG = "GetAddressListManager";

	public GetAddressListManager(Handler handler, Map body,Map<String, String> params, boolean iscache) {
		super(handler, params, iscache);
		m_body = body;
		url = "http://api.shop.example:8080/markertCorade/memberApi/deliveryAddressList?";
	}

	@Override
	public void onSuc(String t) {
		AddressModeList mode = new AddressModeList();
		try {
			P.debug(TAG,""+t);
			JSONObject root = new JSONObject(t);
			parseHead(root, mode);
			mode.parse(root);
			// A missing addressList throws here, and the mode is sent with only what parseHead and
			// mode.parse set.
			JSONArray addressList = root.getJSONArray("addressList");
			for(int i=0;i<addressList.length();i++){
				JSONObject obj = addressList.getJSONObject(i);
				AddressMode submode = new AddressMode();
				// If element 2 of 3 fails to parse, the loop stops with one address in the list,
				// and that partial list is still sent.
				submode.parse(obj);
				mode.list.add(submode);
				P.debug("-----"+submode.pcdtName);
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
