/*
 * Opens the system share chooser with a subject, a text made of the content and link, and an app
 * resource attached as the stream.
 */
package com.dorvonix.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * 分享：把标题、内容、链接和图标交给系统的分享选择框
 */
public class ShareUtils {
	private static String resourceBase;

	/**
	 * 准备图标所在的资源地址
	 */
	public static void initShare(Activity activity) {
		// Stored statically and built on first use, so every activity of this package shares the
		// same base.
		resourceBase = "android.resource://" + activity.getPackageName() + "/";
	}

	public static void startShare(Activity activity, String title, String content, String url, int iconRes) {
		if (resourceBase == null) {
			initShare(activity);
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TITLE, title);
		intent.putExtra(Intent.EXTRA_TEXT, content + " " + url);
		// The icon is addressed by appending its numeric resource ID to the base.
		intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(resourceBase + iconRes));
		activity.startActivity(Intent.createChooser(intent, title));
	}
}
