package com.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Billing stand-in for the Alipay payment app, which can't be had. It answers unpaid ("6001", the
 * user left the payment) after pay() returns, on the main thread. Only a test's own call to
 * setNextResult may make it answer otherwise; for "9000" it first notifies the order's notifyurl
 * that the order is paid, as the payment service does.
 */
public class AlipayUtil {
	private static String nextResult = "6001";

	public interface Listener {
		void aliapyCallback(String resultcode, Object obj);
	}

	private final Handler main = new Handler(Looper.getMainLooper());
	private Listener listener;

	public AlipayUtil(Activity activity) {
	}

	/** For tests only. */
	public static void setNextResult(String resultcode) {
		nextResult = resultcode;
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public void pay(final Map<String, String> order) {
		final String result = nextResult;
		nextResult = "6001";
		new Thread() {
			@Override
			public void run() {
				if (result.equals("9000")) {
					notifyPaid(order);
				}
				main.post(new Runnable() {
					public void run() {
						if (listener != null) {
							listener.aliapyCallback(result, order);
						}
					}
				});
			}
		}.start();
	}

	private void notifyPaid(Map<String, String> order) {
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(order.get("notifyurl")).openConnection();
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			String form = "out_trade_no=" + URLEncoder.encode(order.get("orderid"), "UTF-8")
					+ "&total_fee=" + order.get("fee") + "&trade_status=TRADE_SUCCESS";
			OutputStream out = con.getOutputStream();
			out.write(form.getBytes("UTF-8"));
			out.close();
			con.getResponseCode();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
