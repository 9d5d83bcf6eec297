/*
 * Converts dp and sp to pixels using the display metrics, and reads the screen size in pixels.
 */
package com.dorvonix.util;

import android.content.Context;

/**
 * 屏幕尺寸与单位换算
 */
public class DensityUtil {

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel for non-negative values. For
		// example, 3dp at density 1.5 is 4.5, plus 0.5 gives 5.0, so 5px.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int sp2px(Context context, float spValue) {
		float scale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * scale + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
