/*
 * Sends a login request and reports the member data to a Handler. The URL is fixed at construction
 * from the login path plus the device and caller parameters. get, get(Handler) and reTry send it
 * with the caller's body through NM. onSuc posts NET_COME with a UserMode, and OnFail posts
 * NET_FAIL with the Volley error.
 */
package com.dalridor.network.manager;

import android.os.Handler;

import com.android.volley.VolleyError;
import org.json.JSONObject;
import com.dorvonix.mode.UserMode;
import com.dorvonix.util.P;
import com.dalridor.network.NM;
import com.dalridor.network.OnSucNetCallback;

import java.util.Map;

public class LogInManager extends HttpBaseManager implements OnSucNetCallback<String>{

	public static final String TAG = "LogInManager";
	
	public LogInManager(Handler handler,Map body, Map<String, String> params, boolean iscache) {
		super(handler, params, iscache);
		super.m_body = body;
		// getSubUrl adds the device entries into params itself, and its result starts with '&',
		// giving a URL of the form ...login?&width=... .
		url = HttpBaseManager.BaseUrl+HttpBaseManager.login+HttpBaseManager.getSubUrl(params);
	}

	@Override
	public void onSuc(String t) {
		UserMode userMode=new UserMode();
		try{
			P.debug(TAG,"" + t);
			JSONObject root = new JSONObject(t);
			super.parseHead(root, userMode);
			// A reply without a member object still yields a UserMode with only its header fields
			// set.
			JSONObject json = root.optJSONObject("member");//获取member对象
			if(json!=null)
				userMode.parse(json);
		}catch (Exception e) {
			e.printStackTrace();
		}
		sendMessage(HttpBaseManager.NET_COME, userMode);		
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
		NM.getInstance().getNwif().requestString(url,m_body, this, iscache);
		P.debug("" + url);
	}

}
