/*
 * Fetches a winner and a buy log and posts them to a Handler as a RulerMode. Each buyLogList entry
 * becomes a Code50Mode whose purchase time is reduced to an HHmmssSS string, parsed into a number
 * and added to mode.totalCode.
 */
package com.dalridor.network.manager;

import android.os.Handler;

import com.android.volley.VolleyError;
import org.json.JSONArray;
import org.json.JSONObject;
import com.dorvonix.mode.Code50Mode;
import com.dorvonix.mode.RulerMode;
import com.dorvonix.util.P;
import com.dorvonix.util.TimeUtil;
import com.dalridor.network.NM;
import com.dalridor.network.OnSucNetCallback;

import java.util.Map;

public class GetRulesCrowdCodeManager extends HttpBaseManager implements OnSucNetCallback<String> {
	public static final String TAG = "GetRulesCrowdCodeManager";

	public GetRulesCrowdCodeManager(Handler handler, Map body, Map<String, String> params, boolean iscache) {
		super(handler, params, iscache);
		m_body = body;
		url = "http://shop.example:8080/markertCorade/api/incentiveRules?" + HttpBaseManager.getSubUrl(params);
	}

	@Override
	public void onSuc(String response) {
		RulerMode mode = new RulerMode();
		// Starts the running sum at zero for this reply.
		mode.totalCode = 0L;
		try {
			P.debug(TAG, "开奖50条:" + response);
			JSONObject root = new JSONObject(response);
			parseHead(root, mode);
			JSONObject winner = root.getJSONObject("winner");
			mode.parse(winner);
			JSONArray array = root.optJSONArray("buyLogList");
			for (int i = 0; i < array.length(); i++) {
				JSONObject subobj = array.getJSONObject(i);
				Code50Mode submode = new Code50Mode();
				submode.parse(subobj);
				// Only the time of day from buyDate is kept; the date part of the input pattern is
				// dropped.
				String h24 = TimeUtil.conStrngTimeF1ToF2(submode.buyDate, "yyyy-MM-dd HH:mm:ss.SSS", "HHmmssSS");
				// For a converted string 01020304, Long.parseLong drops the leading zero and gives
				// 1020304, which is also what gets added to totalCode.
				submode.calculationCode = getDateToLong(h24);
				mode.totalCode += submode.calculationCode;
				mode.list.add(submode);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendMessage(HttpBaseManager.NET_COME, mode);
	}

	/**
	 * Parses a digit string as a long, returning -999999 instead of throwing when the text is null
	 * or not a valid long.
	 */
	public static long getDateToLong(String date) {
		long o = -999999;
		try {
			o = Long.parseLong(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return o;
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
