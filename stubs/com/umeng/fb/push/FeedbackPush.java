package com.umeng.fb.push;

import android.content.Context;

/**
 * Plain stand-in for the umeng feedback SDK's push entry: remembers which activity a reply
 * notification would open; no push server can be had, so none arrives.
 */
public class FeedbackPush {
	private static FeedbackPush instance;
	private Class<?> replyActivity;
	private boolean enabled;

	public static synchronized FeedbackPush getInstance(Context context) {
		if (instance == null) {
			instance = new FeedbackPush();
		}
		return instance;
	}

	public void init(Class<?> replyActivity, boolean enabled) {
		this.replyActivity = replyActivity;
		this.enabled = enabled;
	}
}
