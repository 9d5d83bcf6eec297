package com.umeng.socialize.utils;

/**
 * Stand-in for the umeng socialize SDK's log helper: writes to Android's log.
 */
public class Log {
	public static void i(String msg) {
		android.util.Log.i("umeng", "" + msg);
	}
}
