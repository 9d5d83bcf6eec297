package com.umeng.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the umeng update SDK. umeng's update server can't be had, so the check asks the
 * replacement server (UPDATE_URL) for the newest version. Status 0 (with the newest version) when
 * it is above this app's versionCode, 1 when not, 2 when only wifi is allowed and there is none,
 * 3 when the server can't be reached; reported to the listener on the main thread. A newer
 * version is also shown in a plain dialog.
 */
public class UmengUpdateAgent {
	public static final String UPDATE_URL = "http://update.example:8080/markertCorade/api/appVersion";

	private static UmengUpdateListener listener;
	private static boolean updateOnlyWifi = true;

	public static void setUpdateListener(UmengUpdateListener l) {
		listener = l;
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		updateOnlyWifi = onlyWifi;
	}

	public static void update(Context context) {
		check(context);
	}

	public static void forceUpdate(Context context) {
		// This still obeys the wifi-only setting, as update does, while the SDK's forceUpdate
		// checks on any network.
		check(context);
	}

	private static void check(final Context context) {
		final Handler main = new Handler(Looper.getMainLooper());
		if (updateOnlyWifi && !onWifi(context)) {
			report(main, context, 2, null);
			return;
		}
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection con = (HttpURLConnection) new URL(UPDATE_URL).openConnection();
					InputStream in = con.getInputStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buf = new byte[1024];
					for (int n; (n = in.read(buf)) > 0;) {
						out.write(buf, 0, n);
					}
					in.close();
					JSONObject json = new JSONObject(out.toString("UTF-8"));
					UpdateResponse res = new UpdateResponse(json.optInt("versionCode"),
							json.optString("versionName"), json.optString("updateLog"));
					int current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
					report(main, context, res.versionCode > current ? 0 : 1, res);
				} catch (Exception e) {
					e.printStackTrace();
					report(main, context, 3, null);
				}
			}
		}.start();
	}

	private static boolean onWifi(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	private static void report(Handler main, final Context context, final int status, final UpdateResponse res) {
		main.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onUpdateReturned(status, res);
				}
				if (status == 0 && context instanceof Activity && !((Activity) context).isFinishing()) {
					// This dialog only shows the update log with an OK button; the SDK's dialog
					// offers to download the new version.
					new AlertDialog.Builder(context).setTitle("发现新版本 V" + res.version)
							.setMessage(res.updateLog).setPositiveButton("确定", null).show();
				}
			}
		});
	}
}
