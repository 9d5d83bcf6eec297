/*
 * Thin wrappers over android.util.Log at debug, error and info level, using a fixed tag when none
 * is given.
 */
package com.dorvonix.util;

import android.util.Log;

/**
 * 日志输出
 */
public class P {
	private static final String TAG = "yyg";

	public static void debug(String msg) {
		// Prefixing "" turns a null message into the text null.
		Log.d(TAG, "" + msg);
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, "" + msg);
	}

	public static void debuge(String msg) {
		Log.e(TAG, "" + msg);
	}

	public static void debuge(String tag, String msg) {
		Log.e(tag, "" + msg);
	}

	public static void debugi(String tag, String msg) {
		Log.i(tag, "" + msg);
	}
}
